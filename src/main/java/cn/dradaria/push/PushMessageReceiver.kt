/*
 * Extends the SDK's push receiver so that each callback first runs the base handler, then logs the
 * outcome, then passes the same argument to one listener held in the companion object. That
 * listener is static, so every receiver instance reports to whichever listener was set last.
 * Events that arrive before setListener is called, or after it is cleared with null, are only
 * logged.
 */
package cn.dradaria.push

import android.util.Log

import pushcallback.PushEventListener
import pushmodel.CommandResult
import pushmodel.PushMessage

class PushMessageReceiver : cn.dradaria.neopush.sdk.PushMessageReceiver() {

    private val tag = "ExternPushMessageReceiv"

    companion object {
        /**
         * Shared by all instances. While it is null, callbacks still run and log but forward
         * nothing.
         */
        private var listener: PushEventListener? = null
        fun setListener(listener: PushEventListener?) {
            Companion.listener = listener
        }
    }

    override fun onCommandResult(result: CommandResult?) {
        super.onCommandResult(result)

        // A null result returns before forwarding, so the listener never receives a null command
        // result.
        if (result == null) {
            Log.i(tag, "on command result is null ")
            return
        }

        // The four command strings are checked independently. A command matching none of them is
        // not logged but is still forwarded below.
        if ("set_alias" == result.command()) {
            if (result.isSuccess()) {
                Log.i("xxx", "set alias success")
            } else {
                Log.i("xxx", "set alias fail Reason is " + result.reason())
            }
        }

        if ("set_topic" == result.command()) {
            if (result.isSuccess()) {
                Log.i("xxx", "set topic success")
            } else {
                Log.i("xxx", "set topic fail Reason is " + result.reason())
            }
        }

        if ("unregister_app" == result.command()) {
            if (result.isSuccess()) {
                Log.i("xxx", "unregister app success")
            } else {
                Log.i("xxx", "unregister app fail Reason is " + result.reason())
            }
        }

        if ("unset_topic" == result.command()) {
            if (result.isSuccess()) {
                Log.i("xxx", "unset topic success")
            } else {
                Log.i("xxx", "unset topic  fail Reason is " + result.reason())
            }
        }

        listener?.onCommandResult(result)
    }

    override fun onNotificationMessageClicked(message: PushMessage?) {
        super.onNotificationMessageClicked(message)
        Log.i("xxx", "I click message ,the content is $message listener : $listener")

        listener?.onMessageClicked(message)
    }

    override fun onReceiveMessages(list: List<PushMessage>?) {
        super.onReceiveMessages(list)

        // Null or empty lists return early, so onMessagesReceived is only ever called with at
        // least one message.
        if (list == null || list.isEmpty()) {
            Log.w(tag, "I receive 0 message")
            return
        } else {
            if (list.isNotEmpty()) {
                Log.i("xxx", "I receive " + list.size + " message")
                for (i in list.indices) {
                    Log.i("xxx", "the NO.$i is" + list[i])
                }
            }
        }

        listener?.onMessagesReceived(list)
    }

    override fun onRegister(result: CommandResult?) {
        super.onRegister(result)

        // A null result is logged as a failure but is still forwarded to onRegisterResult
        // unchanged.
        if (result != null && result.isSuccess()) {
            Log.i("xxx", "register success $result")
        } else {
            Log.i("xxx", "register fail")
        }

        listener?.onRegisterResult(result)
    }

    override fun onSetTopics(list: List<String>?) {
        super.onSetTopics(list)

        if (list != null && list.isNotEmpty()) {
            Log.i("xxx", "I have set " + list.size + " topics")
            for (i in list.indices) {
                Log.i("xxx", "the NO.$i is" + list[i])
            }
        }

        // Unlike onReceiveMessages, this passes a null or empty topic list on to the listener.
        listener?.onTopicsSet(list)
    }
}
