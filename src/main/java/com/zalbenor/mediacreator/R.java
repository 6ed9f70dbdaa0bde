package com.zalbenor.mediacreator;

public final class R {
}
