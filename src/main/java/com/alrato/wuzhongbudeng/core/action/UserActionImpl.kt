/*
 * Runs the user account requests (register, login, change password, reset password, fetch ad
 * images) against a remote service and reports each outcome to an ActionListener. Each operation
 * first checks its input. A failed check calls onFailed(-1, message) at once and sends nothing.
 * Otherwise it builds a parameter map with appID and timestamp, signs it with SignUtil, posts it
 * through OkHttpUtils and stores the request in the shared call field. The callbacks turn
 * cancellation into -1, network errors into -2, parse errors into -3, and any non-zero server
 * resultCode into that code with the server's message. Dismissing the loading dialog also cancels
 * call.
 */
package com.alrato.wuzhongbudeng.core.action

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.alrato.wuzhongbudeng.R
import com.alrato.wuzhongbudeng.core.ServiceResult2
import com.alrato.wuzhongbudeng.core.bean.ADImg
import com.alrato.wuzhongbudeng.util.MD5Util
import com.alrato.wuzhongbudeng.util.SignUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import com.zhy.http.okhttp.request.RequestCall

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.Call

/**
 * 用户接口实现类
 */
class UserActionImpl(val context: Context) : UserAction {
    /**
     * Holds only the most recently built request, because every operation overwrites it, so
     * cancelCall reaches only the latest one.
     */
    private var call: RequestCall? = null
    /**
     * Replaced on every showLoadingDialog call, and its dismiss listener ties closing it to
     * cancelling call.
     */
    private var loadingDialog: Dialog? = null

    // 用户注册(account账号 password密码)
    override fun userRegister(account: String, password: String, actionListener: ActionListener<Void>) {
        // The checks run in order and the first failure wins. For example, account "abc" with an
        // empty password reports "帐号不能少于6位", not the password message. No dialog is open yet, so
        // returning needs no dismiss.
        if (account.isEmpty()) {
            actionListener.onFailed(-1, "请输入帐号")
            return
        }
        if (account.length < 6) {
            actionListener.onFailed(-1, "帐号不能少于6位")
            return
        }
        if (password.isEmpty()) {
            actionListener.onFailed(-1, "请输入密码")
            return
        }
        if (password.length < 6) {
            actionListener.onFailed(-1, "密码不能少于6位")
            return
        }

        // The dialog is shown only after every check has passed, so each later exit path must
        // reach dimissLoadingDialog.
        showLoadingDialog("注册中...")

        // md5传输
        val userPwd = MD5Util.makeMD5(password)

        val params = mutableMapOf<String, String>()
        params.put("appID", "YOUR_APP_ID")
        // Formats local time in 14 digits, year through seconds. This value is part of the signed
        // fields.
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        params.put("timestamp", timestamp)
        params.put("userID", account)
        params.put("userPwd", userPwd)

        // Every field must already be in the map at this point, since the signature covers only
        // what obtainSign sees. The sign entry is added afterwards, so it is not part of its own
        // input.
        val sign = SignUtil.obtainSign(params)
        params.put("sign", sign)

        call = OkHttpUtils.post()
                .url("http://203.0.113.10:19629/xianghe/order/userRegister")
                .params(params)
                .build()

        // The result arrives asynchronously through exactly one of onError or onResponse.
        call?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                // Tells a cancellation through cancelCall (or through dismissing the dialog) apart
                // from a real network failure: -1 with call_cancel versus -2 with net_error.
                if (call.isCanceled) {
                    actionListener.onFailed(-1, context.getString(R.string.call_cancel))
                    dimissLoadingDialog()
                    return
                }
                actionListener.onFailed(-2, context.getString(R.string.net_error))
                dimissLoadingDialog()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    // The anonymous TypeReference subclass keeps the generic argument at runtime,
                    // so fastjson can build a ServiceResult2<Void> rather than a raw map.
                    val result = JSON.parseObject<ServiceResult2<Void>>(response, object : TypeReference<ServiceResult2<Void>>() {})
                    // Only resultCode 0 counts as success. Any other code is passed to the
                    // listener unchanged, together with the server's resultMsg.
                    if (result.resultCode == 0) {
                        actionListener.onSuccess(result.data, result.resultMsg)
                    } else {
                        actionListener.onFailed(result.resultCode, result.resultMsg)
                    }
                } catch (e: Exception) {
                    // This also catches exceptions thrown by the listener's own onSuccess or
                    // onFailed, which then report -3 as well.
                    actionListener.onFailed(-3, context.getString(R.string.parse_server_data_error))
                } finally {
                    // The finally block closes the dialog on the success, server-error and
                    // parse-error paths alike.
                    dimissLoadingDialog()
                }
            }
        })
    }

    // 用户登录(account账号 password密码)
    override fun userLogin(account: String, password: String, actionListener: ActionListener<Void>) {
        // Uses the same checks and messages as registration; only the endpoint differs.
        if (account.isEmpty()) {
            actionListener.onFailed(-1, "请输入帐号")
            return
        }
        if (account.length < 6) {
            actionListener.onFailed(-1, "帐号不能少于6位")
            return
        }
        if (password.isEmpty()) {
            actionListener.onFailed(-1, "请输入密码")
            return
        }
        if (password.length < 6) {
            actionListener.onFailed(-1, "密码不能少于6位")
            return
        }

        showLoadingDialog("登录中...")

        // md5传输
        val userPwd = MD5Util.makeMD5(password)

        val params = mutableMapOf<String, String>()
        params.put("appID", "YOUR_APP_ID")
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        params.put("timestamp", timestamp)
        params.put("userID", account)
        params.put("userPwd", userPwd)

        val sign = SignUtil.obtainSign(params)
        params.put("sign", sign)

        // The response is handled the same way as in registration, and a successful login carries
        // no data (Void).
        call = OkHttpUtils.post()
                .url("http://203.0.113.10:19629/xianghe/order/userLogin")
                .params(params)
                .build()

        call?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (call.isCanceled) {
                    actionListener.onFailed(-1, context.getString(R.string.call_cancel))
                    dimissLoadingDialog()
                    return
                }
                actionListener.onFailed(-2, context.getString(R.string.net_error))
                dimissLoadingDialog()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    val result = JSON.parseObject<ServiceResult2<Void>>(response, object : TypeReference<ServiceResult2<Void>>() {})
                    if (result.resultCode == 0) {
                        actionListener.onSuccess(result.data, result.resultMsg)
                    } else {
                        actionListener.onFailed(result.resultCode, result.resultMsg)
                    }
                } catch (e: Exception) {
                    actionListener.onFailed(-3, context.getString(R.string.parse_server_data_error))
                } finally {
                    dimissLoadingDialog()
                }
            }
        })
    }

    // 用户修改密码(account账号 oldPassword旧密码 newPassword新密码 newPasswordAgain新密码)
    override fun modifyUserPassword(account: String, oldPassword: String, newPassword: String, newPasswordAgain: String, actionListener: ActionListener<Void>) {
        // The account and the old password are checked before the new-password checks, so an
        // invalid old password is reported first.
        if (account.isEmpty()) {
            actionListener.onFailed(-1, "请输入帐号")
            return
        }
        if (account.length < 6) {
            actionListener.onFailed(-1, "帐号不能少于6位")
            return
        }
        if (oldPassword.isEmpty()) {
            actionListener.onFailed(-1, "请输入旧密码")
            return
        }
        if (oldPassword.length < 6) {
            actionListener.onFailed(-1, "旧密码不能少于6位")
            return
        }
        if (newPassword.isEmpty()) {
            actionListener.onFailed(-1, "请输入新密码")
            return
        }
        if (newPassword.length < 6) {
            actionListener.onFailed(-1, "新密码不能少于6位")
            return
        }
        // Runs only after newPassword has passed its length check, so equality also enforces the
        // length rule on newPasswordAgain. For example, "abcdef" and "abcdeg" fail here with
        // "输入2次的新密码不一致".
        if (newPassword != newPasswordAgain) {
            actionListener.onFailed(-1, "输入2次的新密码不一致")
            return
        }

        showLoadingDialog("修改中...")

        // md5传输
        val userPwd = MD5Util.makeMD5(oldPassword)
        // Both passwords are hashed the same way, so the old one sent here matches what
        // registration and login send.
        val userNewPwd = MD5Util.makeMD5(newPassword)

        val params = mutableMapOf<String, String>()
        params.put("appID", "YOUR_APP_ID")
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        params.put("timestamp", timestamp)
        params.put("userID", account)
        params.put("userPwd", userPwd)
        // userNewPwd is added before signing so that it is covered by the signature.
        params.put("userNewPwd", userNewPwd)

        val sign = SignUtil.obtainSign(params)
        params.put("sign", sign)

        call = OkHttpUtils.post()
                .url("http://203.0.113.10:19629/xianghe/order/userUpdatePassword")
                .params(params)
                .build()

        call?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (call.isCanceled) {
                    actionListener.onFailed(-1, context.getString(R.string.call_cancel))
                    dimissLoadingDialog()
                    return
                }
                actionListener.onFailed(-2, context.getString(R.string.net_error))
                dimissLoadingDialog()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    val result = JSON.parseObject<ServiceResult2<Void>>(response, object : TypeReference<ServiceResult2<Void>>() {})
                    if (result.resultCode == 0) {
                        actionListener.onSuccess(result.data, result.resultMsg)
                    } else {
                        actionListener.onFailed(result.resultCode, result.resultMsg)
                    }
                } catch (e: Exception) {
                    actionListener.onFailed(-3, context.getString(R.string.parse_server_data_error))
                } finally {
                    dimissLoadingDialog()
                }
            }
        })
    }

    // 用户重置密码（account账号 lastCardNo卡号末位，为空时传"null"）
    override fun userResetPassword(account: String, lastCardNo: String, actionListener: ActionListener<Void>) {
        // Only the account is checked here; lastCardNo may be empty.
        if (account.isEmpty()) {
            actionListener.onFailed(-1, "请输入帐号")
            return
        }
        if (account.length < 6) {
            actionListener.onFailed(-1, "帐号不能少于6位")
            return
        }

        // No loading dialog is created for this operation.
        val params = mutableMapOf<String, String>()
        params.put("appID", "YOUR_APP_ID")
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        params.put("timestamp", timestamp)
        params.put("userID", account)
        // An empty lastCardNo is sent as the literal text "null", so the key is always present in
        // the signed map.
        if (lastCardNo.isEmpty()) {
            params.put("lastCardNo", "null")
        } else {
            params.put("lastCardNo", lastCardNo)
        }

        val sign = SignUtil.obtainSign(params)
        params.put("sign", sign)

        call = OkHttpUtils.post()
                .url("http://203.0.113.10:19629/xianghe/order/userResetPassword")
                .params(params)
                .build()

        call?.execute(object : StringCallback() {
            // The dismiss calls in these callbacks act on whatever dialog loadingDialog still
            // references from an earlier operation, or do nothing when it is null.
            override fun onError(call: Call, e: Exception, id: Int) {
                if (call.isCanceled) {
                    actionListener.onFailed(-1, context.getString(R.string.call_cancel))
                    dimissLoadingDialog()
                    return
                }
                actionListener.onFailed(-2, context.getString(R.string.net_error))
                dimissLoadingDialog()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    val result = JSON.parseObject<ServiceResult2<Void>>(response, object : TypeReference<ServiceResult2<Void>>() {})
                    if (result.resultCode == 0) {
                        actionListener.onSuccess(result.data, result.resultMsg)
                    } else {
                        actionListener.onFailed(result.resultCode, result.resultMsg)
                    }
                } catch (e: Exception) {
                    actionListener.onFailed(-3, context.getString(R.string.parse_server_data_error))
                } finally {
                    dimissLoadingDialog()
                }
            }
        })
    }

    // 获取广告
    override fun userGetAD(actionListener: ActionListener<List<ADImg>>) {
        // Takes no input to check, so only appID and timestamp are signed, and no dialog is shown.
        val params = mutableMapOf<String, String>()
        params.put("appID", "YOUR_APP_ID")
        val timestamp = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date())
        params.put("timestamp", timestamp)

        val sign = SignUtil.obtainSign(params)
        params.put("sign", sign)

        call = OkHttpUtils.post()
                .url("http://203.0.113.10:19629/xianghe/order/userGetAD")
                .params(params)
                .build()

        call?.execute(object : StringCallback() {
            override fun onError(call: Call, e: Exception, id: Int) {
                if (call.isCanceled) {
                    actionListener.onFailed(-1, context.getString(R.string.call_cancel))
                    dimissLoadingDialog()
                    return
                }
                actionListener.onFailed(-2, context.getString(R.string.net_error))
                dimissLoadingDialog()
            }

            override fun onResponse(response: String, id: Int) {
                try {
                    // On success the listener receives the server's list of ADImg exactly as
                    // parsed from the response data.
                    val result = JSON.parseObject<ServiceResult2<List<ADImg>>>(response, object : TypeReference<ServiceResult2<List<ADImg>>>() {})
                    if (result.resultCode == 0) {
                        actionListener.onSuccess(result.data, result.resultMsg)
                    } else {
                        actionListener.onFailed(result.resultCode, result.resultMsg)
                    }
                } catch (e: Exception) {
                    actionListener.onFailed(-3, context.getString(R.string.parse_server_data_error))
                } finally {
                    dimissLoadingDialog()
                }
            }
        })
    }

    /**
     * Cancelling makes the library report onError with a cancelled Call, which the callbacks turn
     * into -1 with call_cancel.
     */
    override fun cancelCall() {
        call?.cancel()
    }

    private fun showLoadingDialog(content: String) {
        // Builds a new dialog on every call, with no buttons, and overwrites the previous
        // reference.
        loadingDialog = AlertDialog.Builder(context)
                .setMessage(content)
                .create()
        // Any dismissal, whether by the user or through dimissLoadingDialog, cancels the request
        // held in call at that moment.
        loadingDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface) {
                cancelCall()
            }
        })
        loadingDialog?.show()
    }

    private fun dimissLoadingDialog() {
        // Dismissing fires the listener set in showLoadingDialog, so this also calls cancelCall on
        // the request held in call.
        loadingDialog?.dismiss()
    }
}
