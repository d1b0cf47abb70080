package model

import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity

/** The collage detail screen's name for a template row. */
typealias CollageTemplate = CollageTemplateEntity
