/* Stand-in for the gateway SDK's native library libmx3_android.so: empty, so that loadLibrary succeeds. */
