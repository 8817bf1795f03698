package com.garlator.ksmkey;

/**
 * Result of one SDK call: the same code, message and data as {@link MKeyApiResult}.
 */
public class MKeySDKResult extends MKeyApiResult {
}
