#!/bin/bash
# Run by Maven in generate-sources with the build folder: gathers the sources to compile
# (src/main/java and stubs/), unpacks the Android libraries' classes, and makes the R classes and the
# resource file that Robolectric reads with Debian's aapt.
set -e
T=${1:-target}
rm -rf $T/src; mkdir -p $T/src $T/classes $T/test-classes/com/android/tools
cp -rs "$PWD/src/main/java/." $T/src/
[ -d stubs ] && cp -rs "$PWD/stubs/." $T/src/

unpack() { # $1: folder of AARs, $2: where their classes go
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -qo "$f" -d "$d" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
      [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/MANIFEST.MF' >/dev/null 2>&1 || true
      if [ -d "$d/res" ]; then
        # aapt 1 reads neither <id name=..> nor a format on a framework attr: rewrite them
        find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g; s#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
        find "$d/res" -name '*.xml' -path '*layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
      fi
    fi
  done
}
unpack $T/aar $T/classes
unpack $T/aar-test $T/test-classes

S=(); P=()
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1); [ -n "$p" ] && P+=("$p")
done
P+=(com.jalberix.chat)
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/src --extra-packages "$extra" -F $T/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalberix.wiatag\n' \
  "$PWD/src/main/AndroidManifest.xml" "$(realpath $T)/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
# aapt 1 knows no res/navigation/: graphs live in res/xml/, and R.navigation mirrors their ids
R=$T/src/com/jalberix/wiatag/R.java
nav=$(sed -n '/public static final class xml {/,/^    }/p' $R | sed 's/class xml {/class navigation {/')
if [ -n "$nav" ]; then
  { sed '$d' $R; echo "$nav"; echo "}"; } > $R.new && mv $R.new $R
fi
