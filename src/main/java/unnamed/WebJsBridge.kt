package unnamed

/** 教程网页的 JS 接口对象（addJavascriptInterface） */
class WebJsBridge
