package com.pay.http;

/** Stand-in for the pay SDK's base of its HTTP answers (pay SDK stand-in, see com.pay.AndroidPay). */
public class APBaseHttpAns {
}
