package com.pack.deeply.words

/** Build constants the code reads (release build). */
object BuildConfig {
    const val DEBUG = false
    const val APPLICATION_ID = "com.pack.deeply.words"
}
