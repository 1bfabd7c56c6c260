/*
 * Models one block of the home feed: type says which kind of block it is and index gives its place
 * in the order, while the content sits in one of the nullable payload properties below. Each TYPE_
 * value except "seen" is spelled exactly like one of those properties, e.g. "hotBrand" and
 * hotBrand, "soaring" and soaring. Nothing in the class ties type to the property that is actually
 * filled.
 */
package app.discover

/**
 * 首页节点
 */
class HomeModule {
    /**
     *  见 TYPE_ 常量
     */
    var type: String? = null

    /**
     * 模块排列顺序
     */
    var index: Int = 0

    /**
     * 专题
     */
    var subject: SubjectInfo?=null

    /**
     *  热门类目
     */
    var hotCategory: TagGroup?=null

    var personalized: SubjectInfo?=null

    var contentAgg: SearchAggregate?=null

    /**
     * 热门商家
     */
    var hotStore: TagGroup?=null

    /**
     * 热门品牌
     */
    var hotBrand: TagGroup?=null

    var tagAgg: TagGroup?=null

    /**
     * 热门单品
     */
    var hotSingleProduct: SubjectInfo?=null

    /**
     * 飙升好价
     */
    var soaring: SubjectInfo?=null

    var contentPostAgg: SearchAggregate?=null

    companion object{
        /**
         * 专题
         */
        const val TYPE_SUBJECT="subject"
        /**
         * 热门品牌
         */
        const val TYPE_HOTBRAND="hotBrand"
        /**
         * 飙升好价
         */
        const val TYPE_DEAL_TRENDING="soaring"
        /**
         * Unlike the other TYPE_ values, "seen" matches no payload property of this class.
         */
        const val TYPE_SEEN ="seen"
        const val TYPE_CONTENTAGG="contentAgg"
        const val TYPE_TAGAGG="tagAgg"
        /**
         * 热门单品
         */
        const val TYPE_HOTSINGLEPRODUCT="hotSingleProduct"
        const val TYPE_PERSONALIZED="personalized"
        /**
         * 热门类目
         */
        const val TYPE_HOTCATEGORY="hotCategory"
        const val TYPE_CONTENTPOSTAGG="contentPostAgg"
        /**
         * 热门商家
         */
        const val TYPE_HOTSTORE ="hotStore"
    }
}
