/*
 * Converts article JSON into a NewsArticle made of plain field holders, and converts it back.
 * parse walks the root object one section at a time: info, entity and author, then the serial,
 * photo, extended-reading, media and tag lists. It builds each section in a local object and
 * attaches it to the result only once that section is complete. parseExtend builds a minimal
 * article from a message object whose extend1 path ends in a category ID and an article ID. toJson
 * writes a model back under the keys that parse reads when isFromListApi is false. Every field is
 * public and mutable, so the getters return the same objects that callers can already reach
 * directly.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A section field stays null when its key is missing or null in the JSON, or when parsing stopped
 * before reaching it; each list field holds one element per JSON item.
 */
public final class NewsArticle implements Serializable {

    // 文章信息
    public ArticleInfo info;
    // 文章内文
    public ArticleBody entity;
    // 作者
    public Author author;
    // 分集
    public ArrayList<SerialItem> serialList;
    // 图片列表
    public ArrayList<Photo> photoList;
    // 延伸阅读列表
    public ArrayList<ExtendLink> extendList;
    // 多媒体列表
    public ArrayList<MediaItem> mediaList;
    // 标签列表
    public ArrayList<Tag> tagList;

    /*
     * Parse JSON news article to model.
     * 解析 JSON 文章数据
     */
    public static NewsArticle parse(String json, boolean isFromListApi) {

        // An empty string yields null rather than an empty article; a null json throws
        // NullPointerException here, outside the try, so the exception reaches the caller.
        if (json.equals(""))
            return null;

        // The result exists before parsing starts, so when a JSONException stops parsing partway,
        // the sections already attached are still returned.
        final NewsArticle result = new NewsArticle();
        try {
            // Malformed JSON throws here and is caught at the end, so parse then returns an
            // article whose sections are all null.
            final JSONObject root = new JSONObject(json);

            // 解析 info 文章信息
            if (root.has("info") && !root.isNull("info")) {
                // Each info key is optional and checked with has(), but a present value that
                // cannot be read as the requested type throws. That abandons info and every later
                // section, because info is attached only at the end of this block.
                final ArticleInfo info = new ArticleInfo();
                final JSONObject jo_info = root.getJSONObject("info");

                // 文章ID
                if (jo_info.has("articleId")) {
                    final int id = jo_info.getInt("articleId");
                    info.articleId = id;
                }

                // 提供者
                if (jo_info.has("provider")) {
                    final String provider = jo_info.getString("provider");
                    info.provider = provider;
                }

                // 来源名称
                if (jo_info.has("sourceName")) {
                    final String sourceName = jo_info.getString("sourceName");
                    info.sourceName = sourceName;
                }

                // 记者姓名
                if (jo_info.has("reporter")) {
                    final String reporter = jo_info.getString("reporter");
                    // The reporter key is stored in info.author, and toJson writes it back under
                    // reporter.
                    info.author = reporter;
                }

                // 大分类ID
                if (jo_info.has("upperCategoryId")) {
                    // With isFromListApi true, each category level is read from the key one level
                    // lower. Example: for JSON with upperCategoryId 1, categoryId 5 and
                    // subCategoryId 9, list mode gives upperCategoryId 5, categoryId 9 and
                    // subCategoryId 9, while the other mode keeps 1, 5 and 9. This branch runs
                    // only when upperCategoryId exists, yet in list mode it reads categoryId,
                    // which throws if that key is missing.
                    if (isFromListApi) {
                        final int UpperCategoryId = jo_info.getInt("categoryId");
                        info.upperCategoryId = UpperCategoryId;
                    } else {
                        final int UpperCategoryId = jo_info.getInt("upperCategoryId");
                        info.upperCategoryId = UpperCategoryId;
                    }
                }

                // 大分类名称
                if (jo_info.has("upperCategoryName")) {
                    // Names follow the same shift: in list mode upperCategoryName comes from
                    // categoryName, and getString throws when categoryName is absent.
                    if (isFromListApi) {
                        final String UpperCategoryName = jo_info.getString("categoryName");
                        info.upperCategoryName = UpperCategoryName;
                    } else {
                        final String UpperCategoryName = jo_info.getString("upperCategoryName");
                        info.upperCategoryName = UpperCategoryName;
                    }
                }

                // 小分类ID
                if (jo_info.has("categoryId")) {
                    // In list mode categoryId is taken from subCategoryId, and it is left
                    // untouched when subCategoryId is missing.
                    if (isFromListApi) {
                        if (jo_info.has("subCategoryId")) {
                            final int CategoryId = jo_info.getInt("subCategoryId");
                            info.categoryId = CategoryId;
                        }
                    } else {
                        final int CategoryId = jo_info.getInt("categoryId");
                        info.categoryId = CategoryId;
                    }
                }

                // 第三层分类ID
                if (jo_info.has("subCategoryId")) {
                    // subCategoryId is copied in both modes, so in list mode it ends up equal to
                    // categoryId.
                    final int SubCategoryId = jo_info.getInt("subCategoryId");
                    info.subCategoryId = SubCategoryId;
                }

                // 第三层分类名称
                if (jo_info.has("subCategoryName")) {
                    final String SubCategoryName = jo_info.getString("subCategoryName");
                    info.subCategoryName = SubCategoryName;
                }

                // 小分类名称
                if (jo_info.has("categoryName")) {
                    // As with the ID, in list mode categoryName takes subCategoryName and is left
                    // untouched when that key is missing.
                    if (isFromListApi) {
                        if (jo_info.has("subCategoryName")) {
                            final String SubCategoryName = jo_info.getString("subCategoryName");
                            info.categoryName = SubCategoryName;
                        }
                    } else {
                        final String CategoryName = jo_info.getString("categoryName");
                        info.categoryName = CategoryName;
                    }
                }

                // 新闻品牌
                if (jo_info.has("newsCategoryName")) {
                    // newsCategoryName is stored as categoryNameE, and toJson writes it back under
                    // newsCategoryName.
                    final String CategoryNameE = jo_info.getString("newsCategoryName");
                    info.categoryNameE = CategoryNameE;
                }

                // 发布时间
                if (jo_info.has("publishTime")) {
                    final String publishTime = jo_info.getString("publishTime");
                    info.publishTime = publishTime;
                }

                // 呈现日期
                if (jo_info.has("presentDate")) {
                    final String presentDate = jo_info.getString("presentDate");
                    // presentDate is stored as publicationDate, and toJson writes it back under
                    // presentDate.
                    info.publicationDate = presentDate;
                }

                // 撰写日期
                if (jo_info.has("postDate")) {
                    final String postDate = jo_info.getString("postDate");
                    info.postDate = postDate;
                }

                // 文章权重
                if (jo_info.has("weight")) {
                    final int weight = jo_info.getInt("weight");
                    info.weight = weight;
                }

                // 时长
                if (jo_info.has("duration")) {
                    final int duration = jo_info.getInt("duration");
                    info.duration = duration;
                }

                if (jo_info.has("comId")) {
                    final int comID = jo_info.getInt("comId");
                    info.comId = comID;
                }

                // 新闻位置
                if (jo_info.has("newsGPS")) {
                    final String newsGPS = jo_info.getString("newsGPS");
                    info.newsGPS = newsGPS;
                }

                // 现在位置
                if (jo_info.has("senderGPS")) {
                    final String senderGPS = jo_info.getString("senderGPS");
                    info.senderGPS = senderGPS;
                }

                // 网址
                if (jo_info.has("url")) {
                    final String url = jo_info.getString("url");
                    info.url = url;
                }

                // 离线时间
                if (jo_info.has("offlineTime")) {
                    final String offlineTime = jo_info.getString("offlineTime");
                    info.offlineTime = offlineTime;
                }

                // 文档类型
                if (jo_info.has("docType")) {
                    final int docType = jo_info.getInt("docType");
                    info.docType = docType;
                }

                // 选择
                if (jo_info.has("choice")) {
                    final String choice = jo_info.getString("choice");
                    info.choice = choice;
                }

                // 评分
                if (jo_info.has("score")) {
                    final int score = jo_info.getInt("score");
                    info.score = score;
                }

                // TTS是否启用
                if (jo_info.has("showTts")) {
                    final int showTts = jo_info.getInt("showTts");
                    info.showTts = showTts;
                }

                // 会员才看 (只读取, 不保存)
                if (jo_info.has("memberOnly")) {
                    // The value is thrown away, but the read can still throw when the value is not
                    // an int, which ends parsing of info and of everything after it.
                    jo_info.getInt("memberOnly");
                }

                // 色情分类 (只读取, 不保存)
                if (jo_info.has("porn")) {
                    // As with memberOnly, nothing is stored, yet a failed read still aborts the
                    // rest of parsing.
                    jo_info.getString("porn");
                }

                // Because info is attached only after all its keys are read, a failure inside the
                // block leaves result.info null instead of half filled.
                result.info = info;
            }

            // 解析 entity 内文 - 解析 headline 标题
            if (root.has("entity") && !root.isNull("entity")) {
                // Every entity key is optional, and each text is stored exactly as given, with no
                // trimming or decoding.
                final ArticleBody article = new ArticleBody();
                final JSONObject jo_entity = root.getJSONObject("entity");

                // 抬头
                if (jo_entity.has("header")) {
                    final String header = jo_entity.getString("header");
                    article.header = header;
                }

                // 标题
                if (jo_entity.has("headline")) {
                    final String headline = jo_entity.getString("headline");
                    article.headline = headline;
                }

                // 副标题
                if (jo_entity.has("subHeadline")) {
                    final String subHeadline = jo_entity.getString("subHeadline");
                    article.subHeadline = subHeadline;
                }

                // 内文
                if (jo_entity.has("body")) {
                    final String body = jo_entity.getString("body");
                    article.body = body;
                }

                // 摘要
                if (jo_entity.has("summary")) {
                    final String summary = jo_entity.getString("summary");
                    article.summary = summary;
                }

                result.entity = article;
            }

            // 作者部分
            if (root.has("author") && !root.isNull("author")) {
                // author uses snake_case keys, unlike the camelCase keys of info and entity;
                // toJson writes the same snake_case names, so the two stay in step.
                final Author author = new Author();
                final JSONObject jo_author = root.getJSONObject("author");

                // 作者ID
                if (jo_author.has("author_id")) {
                    final int authorId = jo_author.getInt("author_id");
                    author.authorId = authorId;
                }

                // 作者姓名
                if (jo_author.has("author_name")) {
                    final String authorName = jo_author.getString("author_name");
                    author.authorName = authorName;
                }

                // 作者介绍
                if (jo_author.has("author_desc")) {
                    final String authorDesc = jo_author.getString("author_desc");
                    author.authorDesc = authorDesc;
                }

                // 作者照片
                if (jo_author.has("author_pic")) {
                    final String authorPic = jo_author.getString("author_pic");
                    author.authorPic = authorPic;
                }

                // 作者头衔
                if (jo_author.has("author_title")) {
                    final String authorTitle = jo_author.getString("author_title");
                    author.authorTitle = authorTitle;
                }
                
                result.author = author;
            }

            // 分集部分
            if (root.has("serialList") && !root.isNull("serialList")) {
                // serial starts empty, so an object-valued serialList yields an empty list rather
                // than null.
                final ArrayList<SerialItem> serial = new ArrayList<SerialItem>();
                JSONObject jo_serial = null;

                // getJSONObject throws when serialList is an array, and the empty catch leaves
                // jo_serial null, which selects the array branch below.
                try {
                    jo_serial = root.getJSONObject("serialList");
                } catch (JSONException e) {
                }

                // serialList 为 Array 时 (为 Object 时不解析)
                if (jo_serial == null) {
                    // If serialList is neither an object nor an array, getJSONArray throws and the
                    // outer catch ends parsing with serialList still null.
                    final JSONArray ja_serial = root.getJSONArray("serialList");
                    for (int i = 0; i < ja_serial.length(); i++) {

                        // Each element is fetched again for every key, and a non-object element
                        // throws. All five keys are optional, so a missing one leaves that
                        // SerialItem field null or 0.
                        final SerialItem data = new SerialItem();

                        // 项目标题
                        if (ja_serial.getJSONObject(i).has("title")) {
                            final String title = ja_serial.getJSONObject(i).getString("title");
                            data.title = title;
                        }

                        // 项目网址
                        if (ja_serial.getJSONObject(i).has("url")) {
                            final String url = ja_serial.getJSONObject(i).getString("url");
                            data.url = url;
                        }

                        // 打开
                        if (ja_serial.getJSONObject(i).has("openWindow")) {
                            final int openWindow = ja_serial.getJSONObject(i).getInt("openWindow");
                            data.openWindow = openWindow;
                        }

                        // 日期
                        if (ja_serial.getJSONObject(i).has("presentDate")) {
                            final String presentDate = ja_serial.getJSONObject(i).getString(
                                    "presentDate");
                            data.presentDate = presentDate;
                        }

                        // 图片
                        if (ja_serial.getJSONObject(i).has("photo")) {
                            final String photo = ja_serial.getJSONObject(i).getString("photo");
                            data.photo = photo;
                        }

                        serial.add(data);
                    }
                }
                result.serialList = serial;
            }

            // 图片组部分
            if (root.has("photoList") && !root.isNull("photoList")) {
                // photoList accepts either shape: an object becomes a one-item list, and an array
                // becomes one item per element.
                final ArrayList<Photo> photo = new ArrayList<Photo>();
                JSONObject jo_photo = null;

                try {
                    jo_photo = root.getJSONObject("photoList");
                } catch (JSONException e) {
                }

                // photoList 为 Object 时
                if (jo_photo != null) {
                    // Unlike serial items, photos require fileName, description and producer:
                    // getString throws when any of them is missing, which stops parsing and leaves
                    // photoList null.
                    final Photo p = new Photo();
                    // 图片编号
                    if (jo_photo.get("photoId") instanceof String) {
                        if (jo_photo.getString("photoId").length() != 0) {
                            final int photoId = Integer.valueOf(jo_photo.getString("photoId"));
                            p.photoId = photoId;
                        } else {
                            p.photoId = 0;
                        }
                    } else {
                        final int photoId = jo_photo.getInt("photoId");
                        p.photoId = photoId;
                    }
                    // 图片档名
                    final String fileName = jo_photo.getString("fileName");
                    p.fileName = fileName;
                    // 图片说明
                    final String description = jo_photo.getString("description");
                    p.description = description;
                    // 来源
                    final String producer = jo_photo.getString("producer");
                    p.producer = producer;
                    // 图片权重
                    if (jo_photo.has("weight")) {
                        final int weight = jo_photo.getInt("weight");
                        p.weight = weight;
                    }

                    photo.add(p);

                    // The list is attached only after its single photo is fully read.
                    result.photoList = photo;
                }

                // photoList 为 Array 时
                if (jo_photo == null) {
                    // This branch is reached only when getJSONObject failed above; if photoList is
                    // not an array either, getJSONArray throws and photoList stays null.
                    final JSONArray ja_photo = root.getJSONArray("photoList");
                    for (int i = 0; i < ja_photo.length(); i++) {
                        final Photo p = new Photo();
                        final JSONObject j = ja_photo.getJSONObject(i);

                        // 图片编号
                        if (j.get("photoId") instanceof String) {
                            if (j.getString("photoId").length() != 0) {
                                final int photoId = Integer.valueOf(j.getString("photoId"));
                                p.photoId = photoId;
                            } else {
                                p.photoId = 0;
                            }
                        } else {
                            final int photoId = j.getInt("photoId");
                            p.photoId = photoId;
                        }

                        // 图片档名
                        final String fileName = j.getString("fileName");
                        p.fileName = fileName;

                        // 图片说明
                        final String description = j.getString("description");
                        p.description = description;

                        // 来源
                        final String producer = j.getString("producer");
                        p.producer = producer;

                        // 图片权重
                        if (j.has("weight")) {
                            final int weight = j.getInt("weight");
                            p.weight = weight;
                        }

                        photo.add(p);
                    }
                    // A failure in any element drops the whole list, since the list is attached
                    // only after the loop ends.
                    result.photoList = photo;
                }
            }

            // 延伸阅读部分
            if (root.has("extendList") && !root.isNull("extendList")) {
                // extendList must be an array, and each element needs title, url and openWindow;
                // one missing key stops parsing and leaves this list and all later lists null.
                final JSONArray jo_extend = root.getJSONArray("extendList");
                final ArrayList<ExtendLink> e = new ArrayList<ExtendLink>();
                for (int i = 0; i < jo_extend.length(); i++) {
                    final ExtendLink l = new ExtendLink();
                    final JSONObject j = jo_extend.getJSONObject(i);

                    // 延伸阅读标题
                    final String title = j.getString("title");
                    l.title = title;

                    // 延伸阅读网址
                    final String url = j.getString("url");
                    l.url = url;

                    // 打开
                    final int openWindow = j.getInt("openWindow");
                    l.openWindow = openWindow;

                    e.add(l);
                }
                result.extendList = e;
            }

            // 多媒体部分
            if (root.has("mediaList") && !root.isNull("mediaList")) {
                // Each media element requires all seven keys, and mediaId must be readable as an
                // int; one bad element leaves mediaList and tagList null.
                final JSONArray jo_media = root.getJSONArray("mediaList");
                final ArrayList<MediaItem> m = new ArrayList<MediaItem>();
                for (int i = 0; i < jo_media.length(); i++) {
                    final MediaItem media = new MediaItem();
                    final JSONObject j = jo_media.getJSONObject(i);

                    // 多媒体ID
                    final int mediaId = j.getInt("mediaId");
                    media.mediaId = mediaId;

                    // 多媒体标题
                    final String title = j.getString("title");
                    media.title = title;

                    // 多媒体图标
                    final String cover = j.getString("cover");
                    media.cover = cover;

                    // 多媒体网址
                    final String url = j.getString("url");
                    media.url = url;

                    // 多媒体说明
                    final String description = j.getString("description");
                    media.description = description;

                    // 多媒体来源
                    final String producer = j.getString("producer");
                    media.producer = producer;

                    // 多媒体时间
                    final String mediaTime = j.getString("mediaTime");
                    media.mediaTime = mediaTime;

                    m.add(media);
                }
                result.mediaList = m;
            }

            // 解析 tagList 标签分类 - 解析 tagName
            if (root.has("tagList") && !root.isNull("tagList")) {
                // tagId and tagName are both required; tags are parsed last, so a failure here
                // loses only tagList.
                final JSONArray jo_tag = root.getJSONArray("tagList");
                final ArrayList<Tag> t = new ArrayList<Tag>();
                for (int i = 0; i < jo_tag.length(); i++) {

                    final Tag tag = new Tag();
                    final JSONObject j = jo_tag.getJSONObject(i);

                    // 标签ID
                    final int tagId = j.getInt("tagId");
                    tag.tagId = tagId;

                    // 标签名称
                    final String tagName = j.getString("tagName");
                    tag.tagName = tagName;

                    t.add(tag);
                }
                result.tagList = t;
            }
            
        } catch (final JSONException e) {
            // Only JSONException is caught: its stack trace is printed and the partly filled
            // result is still returned, so callers must expect any section to be null.
            e.printStackTrace();
        }

        return result;
    }

    /*
     * Parse a JSON message whose extend1 URL carries category ID and article ID.<br/>
     * 解析 JSON 消息, 从 extend1 网址提取新闻 ID 与小分类 ID
     */
    public static NewsArticle parseExtend(JSONObject jo) {

        // info and result are built even when the message carries nothing usable, so this method
        // never returns null, unlike parse.
        final ArticleInfo info = new ArticleInfo();
        final NewsArticle result = new NewsArticle();
        // -1 marks an ID that could not be read from extend1, and it is still written into info.
        int id = -1;
        int categoryid = -1;

        try {

            // Decode category ID and news ID from the last two parts of extend1.<br/>
            // 从 extend1 最后两段取得小分类 ID 与新闻 ID
            if (jo.has("extend1")) {

                // The whole extend1 string is kept as info.url before it is split.
                info.url = jo.getString("extend1");
                // extend1 is split on slashes and the last two parts are used: "news/12/345" gives
                // categoryId 12 and articleId 345. Java's split drops trailing empty strings, so
                // "news/12/345/" gives the same result.
                final String uris[] = jo.getString("extend1").split("/");
                if (uris.length >= 2) {
                    try {
                        // categoryid is assigned before id, so for "news/12/abc" the category
                        // becomes 12 while the article ID stays -1.
                        categoryid = Integer.valueOf(uris[uris.length - 2]);
                        id = Integer.valueOf(uris[uris.length - 1]);
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // message becomes the headline of an otherwise empty ArticleBody; without message,
            // entity stays null.
            if (jo.has("message")) {
                final ArticleBody b = new ArticleBody();
                b.headline = jo.getString("message");
                result.entity = b;
            }
            info.articleId = id;
            info.categoryId = categoryid;
            // info is attached last in the try, so any earlier exception leaves result.info null.
            result.info = info;

        } catch (final Exception e) {
            // Any exception, including the NullPointerException from a null jo, is printed and
            // swallowed, and the partly built article is returned.
            e.printStackTrace();
        }

        return result;
    }

    /*
     * Serialize NewsArticle to JSON string.
     */
    public static String toJson(NewsArticle a) {

        // Sections are written in the same order parse reads them; a must not be null, because
        // a.info is read without a check.
        final JSONObject root = new JSONObject();

        // 序列化 info 文章信息
        final ArticleInfo info = a.info;
        // A null section is left out of the JSON entirely, and parse reads that back as a null
        // section.
        if (info != null) {

            final JSONObject jo_info = new JSONObject();
            try {

                // org.json's put removes the key when the value is null, so null string fields are
                // left out, and parse, which checks has() first, leaves them null again.
                jo_info.put("articleId", info.articleId);
                jo_info.put("provider", info.provider);
                jo_info.put("sourceName", info.sourceName);
                jo_info.put("reporter", info.author);
                jo_info.put("upperCategoryId", info.upperCategoryId);
                jo_info.put("upperCategoryName", info.upperCategoryName);
                jo_info.put("categoryId", info.categoryId);

                // A subCategoryId of 0 is treated as absent: neither the ID nor subCategoryName is
                // written, even when the name is set.
                if (info.subCategoryId != 0) {
                    jo_info.put("subCategoryId", info.subCategoryId);
                    jo_info.put("subCategoryName", info.subCategoryName);
                }

                jo_info.put("categoryName", info.categoryName);
                // categoryNameE goes back out under newsCategoryName, the key parse reads it from.
                jo_info.put("newsCategoryName", info.categoryNameE);
                jo_info.put("publishTime", info.publishTime);
                // publicationDate is written under presentDate, matching parse.
                jo_info.put("presentDate", info.publicationDate);
                jo_info.put("postDate", info.postDate);
                jo_info.put("weight", info.weight);
                jo_info.put("duration", info.duration);
                jo_info.put("comId", info.comId);
                jo_info.put("newsGPS", info.newsGPS);
                jo_info.put("senderGPS", info.senderGPS);
                jo_info.put("url", info.url);
                jo_info.put("offlineTime", info.offlineTime);
                jo_info.put("docType", info.docType);
                jo_info.put("choice", info.choice);
                jo_info.put("score", info.score);
                jo_info.put("showTts", info.showTts);

                // info is added to root only after every put succeeds, so a JSONException drops
                // the whole info section.
                root.put("info", jo_info);
            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }

        // 序列化 entity 内文
        final ArticleBody entity = a.entity;
        if (entity != null) {

            final JSONObject jo_entity = new JSONObject();
            try {

                jo_entity.put("header", entity.header);
                jo_entity.put("headline", entity.headline);
                jo_entity.put("subHeadline", entity.subHeadline);
                jo_entity.put("body", entity.body);
                jo_entity.put("summary", entity.summary);

                root.put("entity", jo_entity);

            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }
        
        // 作者部分
        final Author author = a.author;
        if (author != null) {

            final JSONObject jo_author = new JSONObject();
            try {
                
                // 作者ID
                jo_author.put("author_id", author.authorId);
                // 作者名字
                jo_author.put("author_name", author.authorName);
                // 作者介绍
                jo_author.put("author_desc", author.authorDesc);
                // 作者照片
                jo_author.put("author_pic", author.authorPic);
                // 作者头衔
                jo_author.put("author_title", author.authorTitle);
                
                // As with info, the author section is added only when all five puts succeed.
                root.put("author", jo_author);

            } catch (final JSONException e) {
                e.printStackTrace();
            }

        }
        
        // 分集部分
        final ArrayList<SerialItem> serial = a.serialList;
        // Empty lists are left out just like null ones, so parse reads them back as null rather
        // than as empty lists.
        if (serial != null && serial.size() != 0) {
            final JSONArray ja_serial = new JSONArray();
            for (int i = 0; i < serial.size(); i++) {

                // Each element has its own try, so one failing element is skipped while the others
                // are still added.
                final JSONObject k = new JSONObject();
                try {

                    // 项目标题
                    k.put("title", serial.get(i).title);

                    // 项目网址
                    k.put("url", serial.get(i).url);

                    // 打开
                    k.put("openWindow", serial.get(i).openWindow);

                    // 时间
                    k.put("presentDate", serial.get(i).presentDate);

                    // 照片
                    k.put("photo", serial.get(i).photo);

                    ja_serial.put(k);

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // serialList is always written as an array, which parse handles in its array
                // branch.
                root.put("serialList", ja_serial);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // 图片组部分
        final ArrayList<Photo> photo = a.photoList;
        if (photo != null && photo.size() != 0) {
            // Photos are always written as an array, even when parse received a single object, and
            // photoId is written as a number, which parse reads through its non-string branch.
            final JSONArray ja_photo = new JSONArray();
            for (int i = 0; i < photo.size(); i++) {

                final JSONObject j = new JSONObject();
                try {

                    // 图片编号
                    j.put("photoId", photo.get(i).photoId);

                    // 图片档名
                    j.put("fileName", photo.get(i).fileName);

                    // 图片说明
                    j.put("description", photo.get(i).description);

                    // 档案来源
                    j.put("producer", photo.get(i).producer);

                    // 档案权重
                    j.put("weight", photo.get(i).weight);

                    ja_photo.put(j);

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                root.put("photoList", ja_photo);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // 延伸阅读部分
        final ArrayList<ExtendLink> extend = a.extendList;
        if (extend != null && extend.size() != 0) {
            final JSONArray ja_extend = new JSONArray();
            // openWindow is written for every link, while a null title or url is left out of that
            // link's object.
            for (int i = 0; i < extend.size(); i++) {

                final JSONObject j = new JSONObject();
                try {

                    // 标题
                    j.put("title", extend.get(i).title);

                    // 网址
                    j.put("url", extend.get(i).url);

                    // 打开
                    j.put("openWindow", extend.get(i).openWindow);

                    ja_extend.put(j);

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                root.put("extendList", ja_extend);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // 多媒体部分
        final ArrayList<MediaItem> media = a.mediaList;
        if (media != null && media.size() != 0) {
            // Each media item is written with the same seven keys that parse reads; any null
            // string among them is left out of that item.
            final JSONArray ja_media = new JSONArray();
            for (int i = 0; i < media.size(); i++) {

                final JSONObject j = new JSONObject();
                try {

                    // 多媒体ID
                    j.put("mediaId", media.get(i).mediaId);

                    // 多媒体标题
                    j.put("title", media.get(i).title);

                    // 多媒体图标
                    j.put("cover", media.get(i).cover);

                    // 多媒体网址
                    j.put("url", media.get(i).url);
                    // 多媒体说明
                    j.put("description", media.get(i).description);
                    // 多媒体来源
                    j.put("producer", media.get(i).producer);
                    // 多媒体时间
                    j.put("mediaTime", media.get(i).mediaTime);

                    ja_media.put(j);

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                root.put("mediaList", ja_media);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // 序列化 tags 分类标签
        final ArrayList<Tag> tags = a.tagList;
        if (tags != null && tags.size() != 0) {
            // Tags are written last, in list order, each with its ID and name.
            final JSONArray ja_tag = new JSONArray();
            for (int i = 0; i < tags.size(); i++) {

                final JSONObject j = new JSONObject();
                try {

                    // 记入标签ID
                    j.put("tagId", tags.get(i).tagId);

                    // 记入标签名称
                    j.put("tagName", tags.get(i).tagName);

                    ja_tag.put(j);

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                root.put("tagList", ja_tag);
            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }

        // root.toString gives compact JSON; sections that failed or were empty are simply absent
        // from it.
        return root.toString();
    }

    /*
     * Get the info of article.
     */
    public final ArticleInfo getInfo() {
        // Returns the field itself, so changes made through the returned object show up in this
        // article.
        return info;
    }

    /*
     * Get the entity of article.
     */
    public final ArticleBody getEntity() {
        // entity is null when the JSON had no entity, or, from parseExtend, when there was no
        // message.
        return entity;
    }

    /*
     * Get the tag list of article.
     */
    public final ArrayList<Tag> getTagList() {
        // tagList is null when the JSON had no tagList or parsing stopped before reaching it.
        return tagList;
    }

    /*
     * Get the photo list of article.
     */
    public final ArrayList<Photo> getPhotoList() {
        // This can be a one-item list when the source JSON held photoList as a single object.
        return photoList;
    }
}
