package com.fenvaro.ai.images.core.proxy
