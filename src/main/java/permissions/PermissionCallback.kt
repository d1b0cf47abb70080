package permissions

/**
 * Answers a permission request made through PermissionProxyActivity, one call per non-empty
 * group of permissions.
 */
interface PermissionCallback {
    fun onPermissionsGranted(vararg permissions: String)

    fun onPermissionsShowRationale(vararg permissions: String)

    fun onPermissionsDenied(vararg permissions: String)
}
