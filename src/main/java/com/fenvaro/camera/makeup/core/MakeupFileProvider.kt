package com.fenvaro.camera.makeup.core

import androidx.core.content.FileProvider

/**
 * 美妆模块使用的文件提供器。
 */
class MakeupFileProvider : FileProvider()
