/*
 * Detail data for a subject: text fields default to empty strings and id to 0. The user, tags,
 * share, group, banner and ad fields default to null, so readers must null-check them.
 */
package app.discover

import app.model.UserProfile
import banner.AdBanner
import java.util.ArrayList
import app.model.ShareContent2

/**
 * 专题详情数据对象
 */
class SubjectDetail {
    //专题ID
    var id = 0
    //专题标题
    var title=""
    //副标题
    var subTitle = ""
    var subjectUrl = ""
    var description = ""
    //封面
    var coverUrl = ""
    var state = ""
    var lastEditor = ""
    // 创建时间
    var createTime = ""
    // 更新时间
    var updateTime = ""
    /**首页专题更新时间*/
    var isHomeTime =""
    /**
     * Like the other time fields, upStateTime is held as a plain string and is not parsed.
     */
    var upStateTime = ""
    var subjectType = ""
    var adTitle = ""
    var referUrl = ""
    // 最新专题列表
    var newestSubjectList: ArrayList<SubjectInfo>? =null

    var userInfo: UserProfile?= null
    var tags: ArrayList<SubjectTag>?=null
    var share: ShareContent2?=null
    var group: ArrayList<SubjectInfo>?=null
    var banners: ArrayList<AdBanner>?= null
    var ads: ArrayList<AdBanner>?=null

}
