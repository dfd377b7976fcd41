// Stand-in for Huawei ScanKit's decoding options (ScanKit is not served here): the code types to look for.
package com.huawei.hms.ml.scan

class HmsScanAnalyzerOptions private constructor(internal val scanTypes: IntArray) {

    class Creator {
        private var scanTypes = intArrayOf()

        fun setHmsScanTypes(type: Int, vararg moreTypes: Int) = apply { scanTypes = intArrayOf(type, *moreTypes) }

        fun create() = HmsScanAnalyzerOptions(scanTypes)
    }
}
