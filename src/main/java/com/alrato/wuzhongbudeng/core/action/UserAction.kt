/*
 * Declares the user account operations, each reporting its outcome through an ActionListener, plus
 * a way to cancel a pending call.
 */
package com.alrato.wuzhongbudeng.core.action

import com.alrato.wuzhongbudeng.core.bean.ADImg

interface UserAction {
    fun cancelCall()
    fun userLogin(account: String, password: String, actionListener: ActionListener<Void>)
    fun userRegister(
        account: String,
        password: String,
        actionListener: ActionListener<Void>
    )

    fun userResetPassword(account: String, lastCardNo: String, actionListener: ActionListener<Void>)
    fun modifyUserPassword(
        account: String,
        oldPassword: String,
        newPassword: String,
        newPasswordAgain: String,
        actionListener: ActionListener<Void>
    )
    /**
     * The only operation whose listener carries data: a list of ADImg.
     */
    fun userGetAD(actionListener: ActionListener<List<ADImg>>)
}
