package com.jd.health.laputa.platform.bean;

/**
 * The user logged out.
 */
public class LogoutEvent {
}
