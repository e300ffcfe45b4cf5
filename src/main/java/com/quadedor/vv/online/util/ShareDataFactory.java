package com.quadedor.vv.online.util;

public class ShareDataFactory {
}
