// Stand-in for uCrop (com.yalantis.ucrop): model.AspectRatio, a titled x:y crop ratio
package com.yalantis.ucrop.model

class AspectRatio(val aspectRatioTitle: String?, val aspectRatioX: Float, val aspectRatioY: Float)
