package com.umeng.socialize.controller;

/**
 * Stand-in for the Umeng social SDK's share service (the SDK is not served). The app only holds one.
 */
public interface UMSocialService {
}
