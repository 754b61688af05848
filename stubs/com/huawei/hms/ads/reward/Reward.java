package com.huawei.hms.ads.reward;

/** Stand-in for HMS's reward of a rewarded video. */
public class Reward {
}
