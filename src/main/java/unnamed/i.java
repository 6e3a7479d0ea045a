package unnamed;

import java.util.Map;

/** The blocks of one message as com.jalberix.wiatagkit.Message collects them before build(). */
public class i {
    public Map<String, String> a;
    public Map<String, byte[]> b;
    public Map<String, Integer> c;
    public Map<String, Float> d;
    public Map<String, Long> e;
    public Map<String, Double> f;
    /** Unix seconds. */
    public int g;
    public a h;
    public String i;
    public String j;
    public byte[] k;
    /** Accuracy; -1 when unset. */
    public float l = -1.0F;
    public boolean m;
    /** Battery level; 127 when unset. */
    public byte n = 127;
    public a o;
}
