package com.fenvaro.camera.beauty.fu.data.base

import com.google.gson.reflect.TypeToken

/**
 * 美妆参数类型 Token，供 Gson 解析使用。
 */
class MakeupParamsTypeToken :
  TypeToken<Map<String, Map<String, Pair<String, Map<String, Any>>>>>()
