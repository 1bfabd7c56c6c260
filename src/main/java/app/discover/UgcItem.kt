/*
 * An SpItem with a title and UGC info, both null until set.
 */
package app.discover

class UgcItem: SpItem() {
    var title: String? = null
    var ugcInfo: SpUgcInfo?=null
}
