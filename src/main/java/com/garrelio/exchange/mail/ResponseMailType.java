package com.garrelio.exchange.mail;

/**
 * Kind of response mail.
 */
public enum ResponseMailType {
}
