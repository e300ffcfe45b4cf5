package com.quadedor.vv.online.interest;

public class InterestCacheManager {
}
