package com.fenvaro.camera.makeup.core

import K.c_2

/**
 * 美妆模块使用的文件提供器。
 */
class MakeupFileProvider : c_2()
