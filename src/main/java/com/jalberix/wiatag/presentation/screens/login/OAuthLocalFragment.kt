/*
 * Lets the user type a server address, finds that server's login page over the network and shows
 * it in a WebView, then turns the page's redirect into a token login. The server-address button
 * stores the address in serverUrl and starts a worker thread in getServerUrls, which fetches the
 * login page and reports back through Callback. The results are handled on the UI thread, where
 * OAuthWebViewClient is installed for the resolved redirect URL. When the redirect carries an
 * access token, the client saves it and calls tokenLogin, and the LiveData observer then navigates
 * to the unit list or shows the error. isInputsShown switches the screen between the address input
 * and the WebView.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.app.AlertDialog
import android.content.Context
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
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

@AndroidEntryPoint
class OAuthLocalFragment : Hilt_OAuthLocalFragment() {

    /**
     * Assigned in onCreateView; every other method reads views through it.
     */
    private lateinit var binding: FragmentOauthLocalBinding
    /**
     * Refers to the same view as binding.serverUrlEditText; after a successful lookup the address,
     * now with its scheme, is written back into it.
     */
    private var mServerUrlEditText: EditText? = null
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    private var mAlertDialog: AlertDialog? = null
    /**
     * Holds the address as typed and lowercased, then is rewritten by getServerUrls to the form
     * that answered. Because it is a fragment field, it outlives the view, so onViewCreated can
     * reload the page.
     */
    private var serverUrl: String? = null
    var pageFinishedCounter = 0
    /**
     * Decides what back does and whether onPageFinished may reveal the WebView.
     */
    var isInputsShown = true

    /**
     * Does not show the WebView itself; onPageFinished does that once a page has loaded.
     */
    private fun hideInput() {
        binding.hostInputGroup.gone()
        isInputsShown = false
    }

    private fun showInputs() {
        isInputsShown = true
        binding.hostInputGroup.visible()
        binding.progressBar.invisible()
        binding.loginWebView.invisible()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The callback is bound to viewLifecycleOwner, so it goes away with the view. Pressing
        // back while the WebView is showing returns to the address input; a second press leaves
        // the screen.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!isInputsShown) {
                        showInputs()
                    } else {
                        findNavController().popBackStack()
                    }
                }
            })

        // Scoped to the activity, so the login result is shared with other screens of the same
        // activity.
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_oauth_local, container, false)

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.topAppBar.title = ""

        binding.serverUrlEditText.also { mServerUrlEditText = it }

        binding.updateServerUrlImageButton.setOnClickListener {
            updateServerUrl(binding.serverUrlEditText)
            hideInput()
        }

        // Statuses other than SUCCESS and ERROR only hide the progress bar.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.invisible()
            pageFinishedCounter = 0
            when (it.status) {
                Status.SUCCESS -> {
                    findNavController().navigate(OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList())
                }

                Status.ERROR -> {
                    it.message?.let { msg -> showError(msg) }
                }

                else -> Unit
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the view is rebuilt, for example on return from the back stack, a previously
        // entered address is loaded again without any input.
        if (serverUrl != null) {
            loadPageAsync()
        }
    }

    private fun updateServerUrl(serverEditText: EditText) {
        serverUrl = serverEditText.text.toString().lowercase(Locale.getDefault())
        loadPageAsync()
    }

    /**
     * Both methods are called on the worker thread, so implementations must switch to the UI
     * thread before touching views.
     */
    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String)
    }

    private fun loadPageAsync() {
        binding.progressBar.visible()
        loadPage()
    }

    private fun loadPage() {
        try {
            binding.loginWebView.settings.javaScriptEnabled = true
            // Clearing the cache on every load keeps a page from an earlier server from being
            // shown.
            binding.loginWebView.clearCache(true)
            getServerUrls(object : Callback {
                override fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?) {
                    activity?.runOnUiThread {
                        // All three values are non-null only when a fetched page contained
                        // "oauth"; otherwise getServerUrls reports three nulls.
                        if (urlToLoad != null && redirectUrl != null && pageContent != null) {
                            binding.loginWebView.webViewClient = OAuthWebViewClient(redirectUrl)
                            binding.loginWebView.loadUrl(urlToLoad)
                            mServerUrlEditText?.setText(serverUrl)
                            binding.loginWebView.requestFocus()
                        } else {
                            showError(getString(R.string.invalid_server_address))
                        }
                    }
                }

                override fun onSslException(error: String) {
                    activity?.runOnUiThread {
                        showError(getString(R.string.ssl_error))
                    }
                }
            })

        } catch (ex: Exception) {
        }
    }

    /**
     * A blank message only hides the progress bar. Display is delegated to MainActivity, and a
     * failed cast is ignored.
     */
    private fun showError(message: String) {
        binding.progressBar.invisible()
        if (message.isNotBlank()) {
            try {
                val mainActivity: MainActivity = requireActivity() as MainActivity
                mainActivity.showError(message)
            } catch (_: Exception) {
            }
        }
    }

    private fun getServerUrls(callback: Callback) {
        Thread {
            // The server expects its own codes for these languages
            var language = Locale.getDefault().language
            if (language == "sr") language = "rs" else if (language == "et") language = "ee"

            // The placeholders take, in order: host, client_id, access_type, redirect_uri,
            // activation_time and duration. The lang value is set by Kotlin string interpolation
            // before String.format runs.
            val urlTemplate =
                "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=$language&duration=%d&flags=1"

            val bundle = Bundle()

            // For example, manufacturer "samsung" with model "SM-G991B" gives "Samsung SM-G991B",
            // which is sent as client_id.
            val phoneName: String = java.lang.String.valueOf(Character.toUpperCase(Build.MANUFACTURER[0])) +
                    Build.MANUFACTURER.substring(1) + " " +
                    Build.MODEL


            // The bundle was created empty just above, so these reads return their defaults: -1, 0
            // and 0.
            val accessType = bundle.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val activationTime: Int = bundle.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration: Int = bundle.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)

            // Only one address is put in, so the loop below makes a single attempt.
            val urlSet = mutableMapOf<String, Pair<String, String>>()
            if (serverUrl!!.endsWith("/")) {
                serverUrl = serverUrl!!.dropLast(1)
            }
            val tempUrl = serverUrl!!.replaceFirst("www.", "")
                .replace("http://", "").replace("https://", "").replace(" ", "")

            // Plain http only when the address was typed with http://: a failed https address is
            // not tried again over http
            val scheme = if (serverUrl!!.startsWith("http://")) "http" else "https"
            urlSet["$scheme://$tempUrl"] =
                getUrlPair(urlTemplate, phoneName, accessType, activationTime, duration, bundle, "$scheme://$tempUrl")

            for ((adr, data) in urlSet) {
                // getContent rethrows only SSL-related failures, and these end the thread through
                // onSslException. Other failures come back as null and fall through to the
                // three-null result.
                val content = try {
                    getContent(data.first)
                } catch (e: Exception) {
                    callback.onSslException(e.toString())
                    return@Thread
                }
                // A page body that contains "oauth" is taken as proof that the address is a login
                // server; the address is then saved in shared preferences.
                if (content != null && content.contains("oauth")) {
                    serverUrl = adr
                    context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        ?.edit()?.putString("KEY_SERVER_URL", serverUrl)?.apply()
                    callback.onServerUrlResolved(data.first, data.second, content)
                    return@Thread
                }
            }
            callback.onServerUrlResolved(null, null, null)
        }.start()
    }

    private fun getUrlPair(
        url: String,
        clientId: String, accessType: Int, activationTime: Int, duration: Int,
        options: Bundle, serverAdr: String
    ): Pair<String, String> {
        // IDN.toASCII turns non-ASCII labels into their ASCII-compatible form, so the address can
        // go into a URL.
        val tempServerUrl = IDN.toASCII(serverAdr)
        val redirectUri: String = String.format(Locale.US, "%s/checker.html", tempServerUrl)
        var formattedUrl: String? = null
        try {
            // Locale.US keeps the integer placeholders in ASCII digits whatever the device
            // language. The client id and redirect URI are URL-encoded.
            formattedUrl = String.format(
                Locale.US, url, tempServerUrl, URLEncoder.encode(clientId, "utf-8"), accessType,
                URLEncoder.encode(redirectUri, "utf-8"), activationTime, duration
            )
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // If a user name is present, only the part before a backslash is sent: "name\x" becomes
        // "name".
        var existsUserName = options.getString("WialonAccountGeneral.KEY_EXISTS_USER")
        if (existsUserName != null) {
            if (existsUserName.contains("\\")) {
                existsUserName = existsUserName.split("\\").toTypedArray()[0]
            }
            formattedUrl += "&user=$existsUserName"
        }
        return Pair(formattedUrl!!, redirectUri)
    }

    /**
     * Reads the whole response body and joins its lines without separators. An exception whose
     * text mentions "SSL" is rethrown; any other failure yields null.
     */
    private fun getContent(urlToLoad: String): String? {
        try {
            val url = URL(urlToLoad)
            val urlConnection = url.openConnection()
            val br = BufferedReader(InputStreamReader(urlConnection.getInputStream()))
            val sb = StringBuilder()
            var line: String?
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
            return sb.toString()
        } catch (e: Exception) {
            if (e.toString().contains("SSL")) {
                throw e
            } else {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * Catches navigation to the redirect URL and takes the access token from it, so that page is
     * never displayed.
     */
    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {
        /**
         * Both shouldOverrideUrlLoading and onPageStarted call processUrl for the same redirect;
         * this flag makes tokenLogin run only once.
         */
        private var isTokenReceived = false
        /**
         * Cleared by onReceivedError and set again whenever a navigation other than the redirect
         * proceeds, so an error page stays hidden.
         */
        var canShowPage = true
        private fun processUrl(url: String): Boolean {
            val tempRedirectUrl = IDN.toASCII(mRedirectUrl)
            if (url.startsWith(tempRedirectUrl) && !isTokenReceived) {
                val uri = Uri.parse(url)
                // The regex also finds a token in a fragment such as "#access_token=abc123", which
                // getQueryParameter cannot read, and it yields "abc123". The query parameter is
                // only a fallback.
                var accessToken: String? = getAccessToken(url)

                if (accessToken!!.isEmpty()) {
                    accessToken = uri.getQueryParameter("access_token")
                }
                // A redirect without a token (access refused, or the server's error) logs nothing in
                if (accessToken.isNullOrEmpty()) {
                    showError(getString(R.string.error))
                    return true
                }

                // The token is stored under key_auth_token before login starts. The outcome
                // arrives through unitsResultLiveData.
                context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    ?.edit()?.putString("key_auth_token", accessToken)?.apply()
                binding.progressBar.visible()

                unitsAfterViewModel.tokenLogin(accessToken)
                isTokenReceived = true
                return true
            }
            return false
        }

        private fun getAccessToken(url: String): String {
            var token = ""
            val pattern = Pattern.compile("access_token=(\\w+)")
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                token = matcher.group(1)
            }
            return token
        }

        /**
         * Returning true stops the WebView from loading the redirect page.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return if (processUrl(url)) {
                true
            } else {
                canShowPage = true
                false
            }
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Covers redirects that reach the page-start stage without passing through
            // shouldOverrideUrlLoading; the return value is not needed here.
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            binding.progressBar.invisible()
            // A page whose certificate is not valid is not loaded
            handler.cancel()
            val message = getString(R.string.notification_error_ssl_cert_invalid)
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage(message)
            builder.setPositiveButton(R.string.ok, null)
            val dialog = builder.create()
            dialog.show()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            binding.progressBar.invisible()
            // The WebView becomes visible only after an error-free load while the address input is
            // hidden.
            if (canShowPage && !isInputsShown) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        /**
         * Hides the page and reports the error code. It also offers a dialog whose OK button
         * reloads the same serverUrl.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            canShowPage = false
            showError("error: $errorCode")
            try {
                if (mAlertDialog != null) {
                    if (mAlertDialog == null) return
                    if (mAlertDialog!!.isShowing) return
                }
                // A new dialog is built only when none is showing, so repeated errors do not stack
                // dialogs.
                mAlertDialog = AlertDialog.Builder(context)
                    .setMessage(getString(R.string.error)).setPositiveButton(getString(R.string.ok)) { _, _ ->
                        loadPageAsync()
                    }.setNegativeButton(android.R.string.cancel) { _, _ -> }.create()
                mAlertDialog!!.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
