package com.quadedor.vv.small.utils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

// Gson 解析字符串列表使用的类型
class SmallVideoBeanConvertUtil$2 extends TypeToken<ArrayList<String>> {
}
