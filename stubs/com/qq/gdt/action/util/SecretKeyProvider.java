package com.qq.gdt.action.util;

/*
 * Stand-in for the GDT action SDK's SecretKeyProvider (Tencent ad-conversion reporting, not
 * served): turns the app key into an AES key (its MD5 digest).
 */

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyProvider {
    public static SecretKey generateKey(String appKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }
}
