package com.jalmezo.shopping.model;

/**
 * The answer to an SMS code request; the app reads nothing from it.
 */
public class SmsModel {
}
