/*
 * Hosts a web sign-in page in a WebView and turns the redirect it ends on into a stored token and
 * a login. onCreateView reads the server address from injected preferences, records the API server
 * in the unit_preferences file, and subscribes to the shared view model's result, which navigates
 * to the unit list on success. onViewCreated then builds the sign-in URL on a worker thread and
 * passes it back through Callback on the UI thread, where OAuthWebViewClient loads it. The client
 * checks URLs for the redirect address, pulls out the token, saves it and calls tokenLogin, while
 * pageFinishedCounter and canShowPage decide when the page is revealed.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOauthBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

@AndroidEntryPoint
class OAuthFragment : Hilt_OAuthFragment() {

    @Inject
    lateinit var preferences: Preferences

    //region Properties
    private var serverUrl: String? = null
    private var mAlertDialog: AlertDialog? = null
    private lateinit var binding: FragmentOauthBinding
    /**
     * Counts onPageFinished calls since the last view model result; only the first finish reveals
     * the page, so later page loads leave the view and progress bar alone until a result resets
     * it.
     */
    var pageFinishedCounter = 0
    lateinit var webView: WebView
    //endregion

    //region Lifecycle
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so this fragment shares its UnitsAfterLoginViewModel instance
        // with anything else in the same activity that asks for it.
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_oauth, container, false)
        binding.topAppBar.setNavigationOnClickListener {
            requireActivity().hideKeyboard()
            activity?.onBackPressed()
        }
        binding.topAppBar.setTitle("")
        webView = binding.loginWebView


        // The key_api_url setting points the page at another server (e.g. a stand-in on 127.0.0.1)
        val login = preferences.getApiUrl("https://locate.tracker.example")

        val apiServerUrl = "https://hst-api.wialon.com"

        // serverUrl is the base that getUrlPair builds both the sign-in and redirect URLs from;
        // onViewCreated starts loading only when it is non-null.
        serverUrl = login
        val sfSettings: SharedPreferences? =
            context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val editorSettings = sfSettings?.edit()
        // Written to the same unit_preferences file that later holds the token under
        // KEY_AUTH_TOKEN; nothing is written when the fragment has no context.
        editorSettings?.putString("KEY_SERVER_URL", apiServerUrl)?.apply()

        // Each result resets pageFinishedCounter to 0, so the next load can reveal the page again.
        // SUCCESS navigates to the unit list, ERROR shows its message, and any other status only
        // hides the progress bar.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner){
            binding.progressBar.invisible()
            pageFinishedCounter = 0
            when(it.status){
                Status.SUCCESS -> {
                    findNavController().navigate(
                        OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList()
                    )
                }
                Status.ERROR -> {
                    it.message?.let { it1 -> showError(it1) }
                }
                else -> {}
            }

        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, because loadPage needs the webView and progress bar bound
        // there.
        if (serverUrl != null) {
            loadPageAsync()
        }
    }

    //endregion

    //region Loading web page
    private fun loadPageAsync() {
        binding.progressBar.visible()
        loadPage()
    }

    /**
     * Blank codes only hide the progress bar; a message is shown only through
     * MainActivity.showError, so a host activity of any other type shows nothing.
     */
    private fun showError(errorCode: String) {

        binding.progressBar.invisible()

        if (errorCode.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(errorCode)
            }catch (e:Exception){}
        }
    }

    private fun loadPage() {

        try {
            val settings: WebSettings = webView.settings
            settings.javaScriptEnabled = true
            // clearCache(true) also drops disk-cached files, so each attempt, including a retry
            // from the error dialog, fetches the sign-in page fresh.
            webView.clearCache(true)
            getServerUrls(
                object : Callback {
                    override fun onServerUrlResolved(
                        urlToLoad: String?,
                        redirectUrl: String?,
                        pageContent: String?
                    ) {
                        // The callback is invoked on the worker thread from getServerUrls, so all
                        // WebView work is posted to the UI thread; when the fragment is detached,
                        // activity is null and the result is dropped.
                        activity?.runOnUiThread {
                            if (urlToLoad != null && redirectUrl != null && pageContent != null) {
                                // A new client per load starts with isTokenReceived false and
                                // canShowPage true.
                                webView.webViewClient = OAuthWebViewClient(redirectUrl)
                                webView.loadUrl(urlToLoad)
                                webView.requestFocus()
                            } else {
                                showError(getString(R.string.invalid_server_address))
                            }
                        }
                    }

                    override fun onSslException(error: String) {
                        activity!!.runOnUiThread{showError(getString(R.string.ssl_error))}
                    }
                })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getServerUrls(
        callback: Callback
    ) {
                                    Thread(Runnable {
            var language = Locale.getDefault().language
            // Serbian sr is sent as lang=rs and Estonian et as lang=ee; any other language, e.g.
            // en, is sent unchanged.
            if (language == "sr") {
                language = "rs"
            } else if (language == "et") {
                language = "ee"
            }
            // The placeholders are filled in getUrlPair in this order: server, client_id,
            // access_type, redirect_uri, activation_time, duration; lang is concatenated here and
            // flags is fixed.
            val url =
                "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=" + language + "&duration=%d&flags=1"

            val extras = Bundle()

            // Capitalises the first letter of the manufacturer: manufacturer xyz with model M1
            // gives Xyz M1, which is passed on as the client_id.
            val deviceName =
                Character.toUpperCase(Build.MANUFACTURER[0]).toString() + Build.MANUFACTURER.substring(
                    1
                ) + " " + Build.MODEL

            // extras is a new empty Bundle, so these reads return their defaults: access_type -1,
            // activation_time 0, duration 0.
            val accessType = extras.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val activationTime = extras.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration = extras.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)

            // userCanChangeServer returns false, so the else branch builds the URL; the other
            // branch reports three nulls, which the callback shows as an invalid server address.
            if (userCanChangeServer()) {
                callback.onServerUrlResolved(null, null, null)
            } else {

                val urlToLoad: String?
                val redirectUrl: String?

                val urlPair =
                    getUrlPair(
                        url, deviceName, accessType, activationTime, duration, extras,
                        serverUrl!!
                    )
                urlToLoad = urlPair.first
                redirectUrl = urlPair.second

                // An empty string is passed as page content, so the all-non-null check in the
                // callback succeeds.
                callback.onServerUrlResolved(urlToLoad, redirectUrl, "")
            }
        }).start()
    }

    private fun getUrlPair(
        url: String,
        clientId: String,
        accessType: Int,
        activationTime: Int,
        duration: Int,
        options: Bundle,
        serverAdr: String
    ): Pair<String, String> {
        var urlToLoad: String? = null
        val server = IDN.toASCII(serverAdr)
        val redirectUrl = String.format(
            Locale.US,
            "%s/checker.html", server
        )
        try {
            urlToLoad = String.format(
                Locale.US,
                url,
                server,
                URLEncoder.encode(clientId, "utf-8"),
                accessType,
                URLEncoder.encode(redirectUrl, "utf-8"),
                activationTime,
                duration
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return Pair<String, String>(urlToLoad!!, redirectUrl)
    }

    /**
     * Implementations are called from the worker thread in getServerUrls and must switch to the UI
     * thread themselves.
     */
    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String)
    }

    private fun userCanChangeServer(): Boolean {
        return false
    }

    //endregion

    //region WebViewClient

    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {

        /**
         * Set once a token is taken, so a redirect seen by both shouldOverrideUrlLoading and
         * onPageStarted leads to one login only.
         */
        private var isTokenReceived = false
        var canShowPage = true

        private fun processUrl(url: String): Boolean {
            // The redirect is compared in the same IDN form that getUrlPair used when building it.
            val redirectUrl = IDN.toASCII(mRedirectUrl)
            if (url.startsWith(redirectUrl) && !isTokenReceived) {
                val uri = Uri.parse(url)
                // The regex scans the whole URL, so it also finds a token in a fragment such as
                // #access_token=abc123&x=1, giving abc123; the query parameter is only the
                // fallback.
                var token: String? = getAccessToken(url)

                if (token.isNullOrEmpty()) token = uri.getQueryParameter("access_token")
                // A redirect without a token (access refused, or the server's error) logs nothing in
                if (token.isNullOrEmpty()) {
                    showError(getString(R.string.error))
                    // From shouldOverrideUrlLoading, true keeps the WebView from loading the
                    // redirect page; isTokenReceived stays false, so a later redirect can still
                    // log in.
                    return true
                }
                val sfSettings: SharedPreferences? =
                    context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                val editor = sfSettings?.edit()
                editor?.putString(KEY_AUTH_TOKEN, token)?.apply()

                binding.progressBar.visible()
                // The outcome returns through unitsResultLiveData, observed in onCreateView, which
                // hides the progress bar and either navigates or shows the error.
                unitsAfterViewModel.tokenLogin(token)
                isTokenReceived = true
                return true
            }
            return false
        }

        private fun getAccessToken(url: String): String {
            val pattern = Pattern.compile("access_token=(\\w+)")
            val matcher = pattern.matcher(url)
            return if (matcher.find()) matcher.group(1) else ""
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            return if (processUrl(url)) {
                true
            } else {
                // Any other URL loads normally and allows the page to be shown again after an
                // earlier error.
                canShowPage = true
                false
            }
        }

        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Catches the redirect on loads that do not pass through shouldOverrideUrlLoading,
            // such as one started by loadUrl; the return value is not needed here.
            processUrl(url)
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            binding.progressBar.invisible()
            // The base WebViewClient cancels the request, so the page stops and only the SSL error
            // message appears.
            super.onReceivedSslError(view, handler, error)
            showError(getString(R.string.ssl_error))
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            ++pageFinishedCounter
            // Example: after a result resets the counter, the first finish makes it 1 and reveals
            // the page; a second finish makes it 2 and changes nothing.
            if (pageFinishedCounter < 2) {
                binding.progressBar.invisible()
                if (canShowPage) {
                    view.visibility = View.VISIBLE
                    view.requestFocus()
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Keeps onPageFinished from revealing the failed page until a later URL loads
            // normally.
            canShowPage = false

            try {
                // Only one dialog shows at a time, so errors arriving while it is open are
                // ignored. OK reloads through loadPageAsync, and Cancel only closes the dialog.
                if (mAlertDialog == null || !mAlertDialog!!.isShowing) {
                    mAlertDialog = AlertDialog.Builder(context)
                        .setMessage("error code:$errorCode")
                        .setPositiveButton(
                            context?.getString(R.string.ok)
                        ) { _: DialogInterface?, _: Int ->
                            loadPageAsync()
                        }
                        .setNegativeButton(
                            android.R.string.cancel
                        ) { _: DialogInterface?, _: Int -> }
                        .create()
                    mAlertDialog!!.show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

        }


    }

    //endregion

    //region Companion
    companion object {
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
        /**
         * Key under which processUrl saves the token in the unit_preferences file.
         */
        const val KEY_AUTH_TOKEN = "key_auth_token"
    }
    //endregion
}
