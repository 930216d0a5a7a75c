/*
 * Entry activity for deep links and push content. It makes the window fullscreen with no title and
 * waits for policy acceptance if needed. It then takes a URI from the launching intent and routes
 * it. dispatchIntent chooses where the URI comes from, finishWithWarning ends each rejected case,
 * and handleDeepLink skips message ids already in the tracker's list before passing a normalised
 * path to the router. Once dispatching starts, every path ends with finish(), and the closing
 * animation is suppressed with a zero transition.
 */
package com.talletia.sports.deeplink

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.talletia.sports.home.MainActivity
import com.talletia.sports.utils.Logs
import message.MessageTracker
import navigation.DeepLinkRouter
import navigation.Navigator
import navigation.PolicyGate
import navigation.PolicyListener
import startup.SdkInitializer
import java.util.Locale

class DeepLinkDelegate:FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent status and navigation flags are applied only from API level KITKAT
        // upward, because those flag constants first appeared at that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // This activity never sets a content view, so requesting the no-title feature here still
        // comes before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // When the policy is already accepted, the intent is dispatched at once and the SDK
        // initialisation in the listener below is skipped.
        if (PolicyGate.isPolicyAccepted()) {
            dispatchIntent()
            return
        }
        // Until the policy is accepted, it is requested first. Once it is accepted, the intent is
        // dispatched, and then the SDKs are initialised from the application context. If it is
        // rejected, the activity finishes without dispatching.
        PolicyGate.requestPolicy(this, object : PolicyListener {
            override fun onAccepted() {
                dispatchIntent()
                Logs.b("DeepLinkDelegate","user accepted user policy init MapProvider and weather sdk")
                SdkInitializer.initSdk(applicationContext)
            }

            override fun onRejected() {
                finish()
            }
        })
    }
    private fun dispatchIntent() {
        Logs.b("DeepLinkDelegate","perform dispatch")
        prepareDispatch()
        val intent = intent
        val from = intent.getStringExtra("from")
        var content: Uri? = null
        // There are three sources. ACTION_VIEW takes the intent data. The custom action, or a
        // "from" extra equal to "push", parses the "content" extra as a URI string, and a missing
        // or blank extra leaves content null. Any other action ends the activity.
        if (TextUtils.equals(intent.action, Intent.ACTION_VIEW)) {
            content = intent.data
        } else if (TextUtils.equals(intent.action, "fitness.example.deeplink") || TextUtils.equals(from, "push")) {
            val contentStr = intent.getStringExtra("content")
            val trimmed = (contentStr ?: "").trim()
            if (trimmed.isNotEmpty()) {
                content = Uri.parse(trimmed)
            }
        } else {
            finishWithWarning("DeepLinkDelegate get unknown action: " + intent.action)
            return
        }

        // Null covers both a VIEW intent with no data and a blank or missing content extra.
        if (content == null) {
            finishWithWarning("DeepLinkDelegate get empty uri!!")
            return
        }
        Logs.e("DeepLinkDelegate","DeepLinkDelegate uri: $content")
        // check scheme
        val scheme: String? = content.scheme
        // Only the exact scheme "fitnessapp" is accepted. The comparison is case sensitive, and a
        // URI without a scheme gives null, which also fails.
        if (!TextUtils.equals("fitnessapp", scheme)) {
            finishWithWarning("DeepLinkDelegate unknown scheme: $scheme")
            return
        }
        Logs.e("DeepLinkDelegate","uri: $content ")
        handleDeepLink(content, intent)
        finish()
        // Passing zero for both animations removes the exit transition. It is called right after
        // finish() so that it applies to this activity closing.
        overridePendingTransition(0,0)
    }
    private fun prepareDispatch(){}
    /**
     * A null or empty warning skips the log, but the activity still finishes.
     */
    private fun finishWithWarning(warning: String?) {
        if (!TextUtils.isEmpty(warning)) {
            Log.w("DeepLinkDelegate", warning ?: "")
        }
        finish()
        overridePendingTransition(0, 0)
    }
    private fun handleDeepLink(uri: Uri, intent: Intent) {
        // A missing message id reads as -1, and this method never adds that value to the list.
        val messageId = intent.getLongExtra("message_id", -1)
        Logs.e("DeepLinkDelegate","from： ${intent.getStringExtra("from")}"
                + " message_id " + messageId
                + " type " + intent.getIntExtra("type", -1))
        val list = MessageTracker.messageIds()
        // If the id is already in the tracker's list, the activity finishes without routing.
        // Otherwise a real id is added to the returned list before routing continues.
        if(list.contains(messageId)){
            Logs.f("DeepLinkDelegate","already start messageId $messageId "); //same message
            finish()
            return
        }
        if(messageId!=-1L){
            list.add(messageId)
        }
        Log.i("DeepLinkDelegate", "intent extra : ${intent.getExtras()}")
        // parse uri
        val host = uri.host ?:""
        val path = uri.path ?:""
        // The path is normalised before routing, for example "/Dial/List/" becomes "dial/list".
        // The lowercasing uses the root locale.
        val realPath = path.removePrefix("/").removeSuffix("/").trim().lowercase(Locale.ROOT)
        // Only the "fitness.example" host is routed. Any other host is only logged, and
        // dispatchIntent still finishes the activity afterwards.
        when (host) {
            "fitness.example" -> {
                Logs.e("DeepLinkDelegate","orientation: ${uri.getQueryParameter("orientation")}")
                // MainActivity is opened before the router is called, and only when the tracker
                // reports that the home screen isn't shown.
                if(!MessageTracker.isHomeShown()){ //home 未启动，先启动home，再启动子页面
                    Logs.e("DeepLinkDelegate","dispatch message ,no home ,go home ")
                    Navigator.open(this,MainActivity::class.java)
                }
                Logs.e("DeepLinkDelegate","path:$realPath ")
                // Routing receives the normalised path plus the full URI, so query parameters such
                // as "orientation" are still available to it.
                DeepLinkRouter.route(this,realPath,uri)
            }
            else -> {
                Logs.c("DeepLinkDelegate","unknown host $host")
            }
        }
    }
}
