package com.talnora.core.callback;

/**
 * The type that every callback a game hands to the SDK is.
 */
public interface EfunCallBack {
}
