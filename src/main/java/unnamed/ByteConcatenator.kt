package unnamed

/**
 * 从输入的几个字符串中，取出每个字符串的每个字符的 ASCII 码，逐个放入一个字节数组。
 */
fun joinToBytes(strings: Array<String>): ByteArray {
    // 1. 计算目标数组的总长度，以便精准分配内存
    val totalLength = strings.sumOf { it.length }
    val resultArray = ByteArray(totalLength)
    
    var currentIndex = 0
    
    // 2. 遍历每个字符串，再遍历每个字符，提取 ASCII 码
    for (str in strings) {
        for (char in str) {
            // .code 属性将字符转为整数 (如 'A' 转为 65)。
            // .toByte() 将其强制截断为单字节
            resultArray[currentIndex] = char.code.toByte()
            currentIndex++
        }
    }
    
    return resultArray
}
