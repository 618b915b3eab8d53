// Stands in for bdtracker's (ByteDance AppLog, not served) obfuscated answer class "n": the server's reply to an
// event upload, read with Gson.
package com.bytedance.bdtracker;

public class n {
    public String message;
    public int status;
}
