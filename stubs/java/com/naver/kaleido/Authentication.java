/*
 * Stand-in for Naver's Kaleido realtime-sync client (com.naver.kaleido), whose service can't be
 * had here: the credentials a client connects with.
 */
package com.naver.kaleido;

public interface Authentication {
}
