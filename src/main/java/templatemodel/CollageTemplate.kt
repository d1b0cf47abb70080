package templatemodel

import com.fenvaro.collage.template.core.data.local.CollageTemplateEntity

/** The cutout detail screen's name for a template row. */
typealias CollageTemplate = CollageTemplateEntity
