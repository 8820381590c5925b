// Stand-in for the QQ SDK's sign-in error (QQ sign-in is a sign-in service, not rebuilt here).
package com.tencent.tauth;

public class UiError {
}
