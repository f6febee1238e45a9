package com.example.bsimlib;

public final class R {
    private R() {
    }
}
