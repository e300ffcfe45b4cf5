package com.quadedor.vv.small.utils;

public class DetailStyleHelper {
}
