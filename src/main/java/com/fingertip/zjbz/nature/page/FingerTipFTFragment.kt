package com.fingertip.zjbz.nature.page

import androidx.fragment.app.Fragment

/** 指尖皮肤页签的兜底页面（路由未提供页面时使用） */
class FingerTipFTFragment : Fragment()
