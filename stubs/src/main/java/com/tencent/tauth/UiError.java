// Stand-in for the QQ SDK's UiError: a failed QQ request (never reported here).
package com.tencent.tauth;

public class UiError {
}
