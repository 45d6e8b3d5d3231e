package com.mparticle.kits.appsflyer;

public final class R {
}
