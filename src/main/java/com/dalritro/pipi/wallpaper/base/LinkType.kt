/*
 * Constants naming link targets, with no data beyond name and ordinal.
 */
package com.dalritro.pipi.wallpaper.base

enum class LinkType { QQ_GROUP, QQ_CUSTOMER_SERVICES, DOU_YIN, KUAI_SHOU }
