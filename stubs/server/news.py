"""Stand-in for the news app's servers (api.news.example, www.news.example, the image,
video, audio, short-link and push hosts): answers each request the app makes, built from
data/site.json and data/articles.json. It also stands in for the two Firebase servers the app's
Firebase SDKs reach (Installations, then Remote Config, with data/remote_config.json).

answer(method, host, target, body) returns (status, content type, bytes, extra headers).
The simplified-Chinese variants (_sc, scv3) are the same data put through the t2s character map.

URLs (ROUTES below has the exact patterns):
  api.news.example     /app/{v3,scv3,pad/v3,pad/scv3}/menu, .../channels, /app/notice/android[_sc].json
  www.news.example     /datafeed/category/[pad/]<code>[_sc].json, /datafeed/picker[_sc].json (also on news.example),
                       /datafeed/news/article/<categoryId>/<articleId>[_sc].json, /datafeed/news/onlypush[_sc].json,
                       /news/search_annual?key=&page=, and under the Retrofit base /datafeed/: cates_ep[_sc].json,
                       epaper/<code>-<yyyy-MM-dd>[_sc].json, push_data.json, video_more.json?code=, video/<sub>.json
  primary.example, mirror.example   POST /api/get-original-url, POST /api/track-click, GET /api/clicks
  push.news.example    POST /api/fcm/register, POST /api/iam/register, GET /api/registrations
  tts.news.example     /audio/[<categoryId>/]<articleId>-TTS-rebecca.mp3
  images.news.example, epaper.news.example, images.example   PNG pictures
  news.example, newsgroup.example, dailypaper.example ...   .../story/<categoryId>/<articleId> pages
  firebaseinstallations.googleapis.com   POST /v1/projects/<project>/installations[/<fid>/authTokens:generate]
  firebaseremoteconfig.googleapis.com    POST /v1/projects/<number>/namespaces/firebase:fetch
"""
import copy
import datetime
import hashlib
import html
import json
import math
import os
import re
import secrets
import threading
from urllib.parse import parse_qs

import media

WWW = 'https://www.news.example'
API = 'https://api.news.example'
IMG = 'https://images.news.example'
VIDEO = 'https://video.news.example'
EPAPER = 'https://epaper.news.example'
RETROFIT_BASE = WWW + '/datafeed/'   # base URL for the app's Retrofit interfaces
TAIPEI = datetime.timezone(datetime.timedelta(hours=8))

# Every host the app names or is given in the data, and what each one serves.
HOSTS = {
    'api.news.example': 'api',
    'www.news.example': 'www story',
    'news.example': 'www story',
    'newsgroup.example': 'story',
    'vip.newsgroup.example': 'story',
    'dailypaper.example': 'story',
    'news-site.example': 'story',
    'images.news.example': 'images',
    'images.example': 'noimg',
    'epaper.news.example': 'epaper',
    'video.news.example': 'video',
    'tts.news.example': 'tts',
    'push.news.example': 'push',
    'primary.example': 'short',
    'mirror.example': 'short',
    'func.newsportal.example': '',
    'j.newsportal.example': '',
    'firebaseinstallations.googleapis.com': 'fis',
    'firebaseremoteconfig.googleapis.com': 'rc',
}

SITE = {}          # site.json
ARTICLES = []      # newest first
BY_ID = {}
VIDEOS = []        # newest first
TAG_IDS = {}
T2S = {}
SIMPLIFIED_ONLY = set()

LOCK = threading.Lock()
CLICKS = {}        # short code -> {'clicks': n, 'uuids': set()}
FCM = {}           # register_token -> registration
IAM = {}           # device key -> registration
REMOTE_CONFIG = {}  # remote_config.json
INSTALLATIONS = {}  # Firebase installation id -> {'refreshToken': ..., 'token': ...}


def load(folder):
    with open(os.path.join(folder, 'site.json'), encoding='utf-8') as f:
        SITE.update(json.load(f))
    with open(os.path.join(folder, 'articles.json'), encoding='utf-8') as f:
        articles = json.load(f)['articles']
    with open(os.path.join(folder, 'remote_config.json'), encoding='utf-8') as f:
        REMOTE_CONFIG.update(json.load(f))
    articles.sort(key=lambda a: a['time'], reverse=True)
    ARTICLES[:] = articles
    BY_ID.update((a['id'], a) for a in articles)
    VIDEOS[:] = sorted(SITE['videos'], key=lambda v: v['time'], reverse=True)
    tags = sorted({t for a in articles for t in a['tags']})
    TAG_IDS.update((t, 9000 + i) for i, t in enumerate(tags))
    pairs = SITE['t2s']
    T2S.update((ord(pairs[i]), pairs[i + 1]) for i in range(0, len(pairs), 2))
    SIMPLIFIED_ONLY.update(set(pairs[1::2]) - set(pairs[0::2]))
    for a in articles:
        text = a['head'] + ''.join(a['body']) + ''.join(a['tags'])
        a['_text'] = text.translate(T2S).lower()


def to_sc(value):
    """The simplified-Chinese variant of any JSON value (strings converted, keys kept)."""
    if isinstance(value, str):
        return value.translate(T2S)
    if isinstance(value, list):
        return [to_sc(v) for v in value]
    if isinstance(value, dict):
        return {k: to_sc(v) for k, v in value.items()}
    return value


def sc_suffix(sc):
    return '_sc' if sc else ''


# ---- article pieces --------------------------------------------------------------------

def category(cat_id):
    return SITE['categories'][str(cat_id)]


def story_url(a):
    return 'https://news.example/story/%d/%d' % (a['cat'], a['id'])


def photo_url(a, k):
    return '%s/photo/%d_%d.jpg' % (IMG, a['id'], k)


def video_link(v):
    return '%s/v/%d' % (VIDEO, v['id'])


def timestamp(time_text):
    when = datetime.datetime.strptime(time_text, '%Y/%m/%d %H:%M').replace(tzinfo=TAIPEI)
    return int(when.timestamp())


def publish_time(a):
    return a['time'].replace('/', '-') + ':00'


def reporter(a):
    return a['by'] if a['by'].endswith('中心') else '記者' + a['by']


def audio_seconds(a):
    return min(6, 1 + len(''.join(a['body'])) // 60)


def info(a, full=False):
    cat = category(a['cat'])
    upper = cat['upper']
    d = {
        'articleId': a['id'], 'upperCategoryId': upper, 'upperCategoryName': category(upper)['name'],
        'categoryId': a['cat'], 'categoryName': cat['name'],
        'subCategoryId': a['cat'], 'subCategoryName': cat['name'],
        'presentDate': a['time'], 'publishTime': publish_time(a), 'reporter': reporter(a),
        'url': story_url(a), 'showTts': a.get('tts', 1), 'showVideo': 1 if 'video' in a else 0,
        'score': a.get('score', 0), 'docType': a.get('docType', 1), 'weight': 0,
    }
    if full:
        d.update({
            'provider': '範例新聞', 'sourceName': '範例新聞網', 'newsCategoryName': '範例新聞',
            'postDate': publish_time(a), 'duration': audio_seconds(a), 'comId': 0,
            'newsGPS': '', 'senderGPS': '', 'offlineTime': '', 'choice': '0',
            'memberOnly': 0, 'porn': '0',
        })
    return d


def photo_list(a):
    gallery = len(a['photos']) >= 3
    producer = '記者%s／攝影' % a['by'] if not a['by'].endswith('中心') else '範例新聞資料照'
    return [{'photoId': a['id'] * 10 + k, 'fileName': photo_url(a, k), 'description': caption,
             'producer': producer, 'weight': (80 if gallery else 50) - k}
            for k, caption in enumerate(a['photos'], 1)]


def tag_list(a):
    return [{'tagId': TAG_IDS[t], 'tagName': t} for t in a['tags']]


def list_item(a):
    """An article as the lists, sections and picker carry it."""
    d = {'info': info(a), 'entity': {'headline': a['head']}, 'tagList': tag_list(a)}
    if a['photos']:
        d['photoList'] = photo_list(a)
    return d


def body_html(a):
    parts = []
    if a['photos']:
        parts.append('<!--@IMAGE_%d_CENTER@-->' % (a['id'] * 10 + 1))
    for i, text in enumerate(a['body'], 1):
        parts.append('<p>%s</p>' % html.escape(text))
        if i == 1 and 'video' in a:
            parts.append('<!--@TV_%d_CENTER@-->' % a['video'])
        if i + 1 <= len(a['photos']):
            parts.append('<!--@IMAGE_%d_CENTER@-->' % (a['id'] * 10 + i + 1))
    if 'link' in a:
        parts.append('<p><a href="%s">%s</a></p>' % (html.escape(a['link'][1]), html.escape(a['link'][0])))
    return '\n'.join(parts)


def article_json(a):
    """The whole article, as the article feed and breaking news give it."""
    d = {'info': info(a, True),
         'entity': {'header': '', 'headline': a['head'], 'subHeadline': a.get('sub', ''),
                    'body': body_html(a), 'summary': a['body'][0]},
         'tagList': tag_list(a)}
    if 'author' in a:
        au = dict(SITE['authors'][a['author']])
        au['author_pic'] = '%s/author/%d.jpg' % (IMG, au['author_id'])
        d['author'] = au
    if a['photos']:
        d['photoList'] = photo_list(a)
    if a.get('extend'):
        d['extendList'] = [{'title': BY_ID[i]['head'], 'openWindow': 0,
                            'url': 'https://dailypaper.example/dp/story/%d/%d' % (BY_ID[i]['cat'], i)}
                           for i in a['extend']]
    if a.get('serial'):
        d['serialList'] = [{'title': BY_ID[i]['head'], 'url': story_url(BY_ID[i]), 'openWindow': 0,
                            'presentDate': BY_ID[i]['time'],
                            'photo': photo_url(BY_ID[i], 1) if BY_ID[i]['photos'] else ''}
                           for i in a['serial']]
    if 'video' in a:
        v = find_video(a['video'])
        d['mediaList'] = [{'mediaId': v['id'], 'title': v['title'], 'cover': '%s/video/%d.jpg' % (IMG, v['id']),
                           'url': video_link(v), 'description': v['desc'], 'producer': '範例新聞影音',
                           'mediaTime': v['length']}]
    return d


def find_video(video_id):
    for v in VIDEOS:
        if v['id'] == video_id:
            return v
    return None


def video_item(v):
    return {'title': v['title'], 'link': video_link(v), 'subCategoryId': v['sub'], 'keys': v['keys'],
            'timestamp': timestamp(v['time']), 'embed': '%s/embed/%d' % (VIDEO, v['id']),
            'desc': v['desc'], 'image': '%s/video/%d.jpg' % (IMG, v['id']), 'length': v['length']}


def section(sid, name, items):
    return {'subCategoryId': sid, 'subCategoryName': name, 'subCategoryItem': items}


# ---- menu, channels, feeds -------------------------------------------------------------

def feed_url(code, pad, sc):
    return '%s/datafeed/category/%s%s%s.json' % (WWW, 'pad/' if pad else '', code, sc_suffix(sc))


def channel_list(variant):
    pad, sc = variant.startswith('pad/'), 'sc' in variant
    out = []
    channels = SITE['channels']
    for i, ch in enumerate(channels):
        if ch['code'] == 'collection':
            url = ''
        elif ch['code'] == 'newspaper':
            url = RETROFIT_BASE + 'cates_ep%s.json' % sc_suffix(sc)
        else:
            url = feed_url(ch['code'], pad, sc)
        out.append({'code': ch['code'], 'name': ch['name'], 'fileName': url, 'type': 0,
                    'weight': len(channels) - i, 'user_weight': 0})
    return to_sc(out) if sc else out


def menu(variant):
    rows = copy.deepcopy(SITE['menu'])
    for row in rows:
        if row.get('fileName') == '{channels}':
            row['fileName'] = '%s/app/%s/channels' % (API, variant)
    return to_sc(rows) if 'sc' in variant else rows


def index_feed():
    out = []
    for part in SITE['index']:
        if 'ad' in part:
            out.append({'udnMobileType': part['ad'], 'id': part['id']})
            continue
        if 'ad_section' in part:
            out.append(section('ad_section', '廣告', [{'id': x} for x in part['ad_section']]))
            continue
        if 'flag' in part:
            picked = [a for a in ARTICLES if part['flag'] in a.get('home', [])]
        elif 'latest' in part:
            picked = ARTICLES[:part['latest']]
        elif 'hot' in part:
            picked = sorted(ARTICLES, key=lambda a: a['views'], reverse=True)[:part['hot']]
        elif 'push' in part:
            picked = [a for a in ARTICLES if a.get('push')][:part['push']]
        else:
            picked = [a for a in ARTICLES if a['cat'] in part['cats']][:part.get('limit', 4)]
        items = [list_item(a) for a in picked]
        if part['id'] == 'focus_slide':       # slides show entity.body as their picture
            for item, a in zip(items, picked):
                item['entity']['body'] = photo_url(a, 1) if a['photos'] else ''
        out.append(section(part['id'], part['name'], items))
    return out


def channel_feed(code, pad):
    upper = int(code)
    picked = [a for a in ARTICLES if category(a['cat'])['upper'] == upper]
    items = [list_item(a) for a in picked]
    if pad:
        size = SITE['pad_section_size']
        out = []
        for start in range(0, len(items), size):
            if out:
                out.append(section('ad_section', '廣告', [{'id': x} for x in SITE['pad_ad_section']]))
            out.append(section('news_section', category(upper)['name'], items[start:start + size]))
        return out
    ad = SITE['list_ad']
    out = []
    for i, item in enumerate(items, 1):
        out.append(item)
        if i % ad['every'] == 0 and i < len(items):
            out.append({'id': ad['id'], 'w': ad['w'], 'h': ad['h']})
    return out


def video_feed():
    out = [section('NEW', '最新影音', [video_item(v) for v in VIDEOS[:4]]),
           {'id': SITE['list_ad']['id'], 'w': 0, 'h': 0}]
    for sub in SITE['video_subs']:
        out.append(section(sub['id'], sub['name'], [video_item(v) for v in VIDEOS if v['sub'] == sub['id']]))
    return out


def category_feed(m, q):
    pad, code, sc = bool(m.group(1)), m.group(2), bool(m.group(3))
    if code == 'indexTab':
        items = index_feed()
    elif code == 'video':
        items = video_feed()
    elif code.isdigit() and code in SITE['categories'] and 'upper' not in category(code):
        items = channel_feed(code, pad)
    else:
        return None
    return {'category': {'item': items}}, sc


def video_more(sub_id, sc):
    for sub in SITE['video_subs']:
        if sub['id'] == sub_id:
            items = [video_item(v) for v in VIDEOS if v['sub'] == sub_id]
            return {'category': {'item': [section(sub_id, sub['name'], items)]}}, sc
    return None


# ---- search ----------------------------------------------------------------------------

PAGE_SIZE = 10


def search(m, q):
    key = q.get('key', [''])[0].strip()
    try:
        page = max(1, int(q.get('page', ['1'])[0]))
    except ValueError:
        page = 1
    words = [w.translate(T2S).lower() for w in key.split()]
    found = [a for a in ARTICLES if words and all(w in a['_text'] for w in words)]
    items = []
    for a in found[(page - 1) * PAGE_SIZE:page * PAGE_SIZE]:
        i = info(a)
        upper = i['upperCategoryId']
        # The search feed names the levels one step lower than the lists do.
        i['categoryId'], i['categoryName'] = upper, i['upperCategoryName']
        item = {'info': i, 'entity': {'headline': a['head']}, 'tagList': tag_list(a)}
        if a['photos']:
            item['photoList'] = photo_list(a)
        items.append(item)
    if any(ch in SIMPLIFIED_ONLY for ch in key):
        items = to_sc(items)
    return {'keyword': key, 'total': len(found), 'page': page,
            'final': math.ceil(len(found) / PAGE_SIZE), 'item': items}, False


# ---- newspaper -------------------------------------------------------------------------

def paper_category(code):
    for c in SITE['newspaper']['categories']:
        if c['code'] == code:
            return c
    return None


def editions(c):
    latest = datetime.date.fromisoformat(c['latest'])
    step = 1 if c['type'] == 0 else 7
    return [(latest - datetime.timedelta(days=k * step)).isoformat() for k in range(c['editions'])]


def paper_pages(c, date):
    pages = c['pages']
    if 'sunday_pages' in c and datetime.date.fromisoformat(date).weekday() == 6:
        pages = pages[:c['sunday_pages']]
    return pages


def paper_cates(m, q):
    sc = bool(m.group(1))
    cats = sorted(SITE['newspaper']['categories'], key=lambda c: c['weight'], reverse=True)
    return [{'code': c['code'], 'fileName': 'epaper/%s-%s%s.json' % (c['code'], c['latest'], sc_suffix(sc)),
             'memberOnly': 0, 'name': c['name'], 'type': c['type'], 'weight': c['weight']}
            for c in cats], sc


def paper_list(m, q):
    code, date, sc = m.group(1), m.group(2), bool(m.group(3))
    c = paper_category(code)
    if c is None or date not in editions(c):
        return None
    title = '%s %s' % (SITE['newspaper']['title'], c['name'])
    return [{'_id': '%s%02d_%s' % (date.replace('-', ''), order, code), 'present_date': date,
             'paper_name': title, 'page_order': str(order), 'page_id': page_id, 'page_name': name,
             'publish_time': date + ' 05:00:00',
             'image_path': '%s/page/%s/%s/%s.jpg?size=S' % (EPAPER, code, date, page_id)}
            for order, (page_id, name) in enumerate(paper_pages(c, date), 1)], sc


# ---- push, notice, video lists ---------------------------------------------------------

def pushed():
    return [a for a in ARTICLES if a.get('push')]


def push_history(m, q):
    return [{'id': n, 'message': a['head'], 'extend1': story_url(a),
             'image': photo_url(a, 1) if a['photos'] else '', 'sendTime': publish_time(a)}
            for n, a in enumerate(pushed(), 1)], bool(m.group(1))


def breaking_news(m, q):
    return {'breakingNews': {'item': [article_json(a) for a in pushed()]}}, bool(m.group(1))


def picker(m, q):
    items = []
    for a in ARTICLES:
        if 'picker' in a.get('home', []):
            item = list_item(a)
            item['alt'] = a['alt']
            items.append(item)
    return {'item': items}, bool(m.group(1))


def article(m, q):
    a = BY_ID.get(int(m.group(2)))
    if a is None or a['cat'] != int(m.group(1)):
        return None
    return article_json(a), bool(m.group(3))


# ---- short links and push registration ---------------------------------------------------

def short_code(body):
    value = str(body.get('shortCodeURL', '')).split('?')[0].rstrip('/')
    return value.rsplit('/', 1)[-1]


def original_url(code):
    target = SITE['shortcodes'].get(code)
    if isinstance(target, int):
        return story_url(BY_ID[target])
    return target


def get_original_url(body):
    code = short_code(body)
    url = original_url(code)
    if not url:
        return 404, {'success': False, 'message': 'unknown short code', 'shortCodeURL': code}
    return 200, {'success': True, 'shortCodeURL': code, 'originalUrl': url}


def track_click(body):
    code, uuid = short_code(body), str(body.get('uuid', ''))
    if not original_url(code):
        return 404, {'success': False, 'message': 'unknown short code', 'shortCodeURL': code}
    if not uuid:
        return 400, {'success': False, 'message': 'uuid missing'}
    with LOCK:
        entry = CLICKS.setdefault(code, {'clicks': 0, 'uuids': set()})
        entry['clicks'] += 1
        entry['uuids'].add(uuid)
        return 200, {'success': True, 'shortCodeURL': code, 'clicks': entry['clicks'],
                     'visitors': len(entry['uuids'])}


def click_counts():
    with LOCK:
        return 200, {code: {'clicks': e['clicks'], 'visitors': len(e['uuids'])} for code, e in CLICKS.items()}


def register_fcm(body):
    token = str(body.get('register_token', ''))
    if not token:
        return 400, {'status': 'Fail', 'message': 'register_token missing'}
    with LOCK:
        known = token in FCM
        FCM[token] = dict(body, updates=FCM.get(token, {}).get('updates', -1) + 1)
        return 200, {'status': 'Success', 'register_token': token, 'new': not known, 'registered': len(FCM)}


def register_iam(body):
    key = str(body.get('register_token') or body.get('device_id') or body.get('instance_id') or '')
    if not key:
        return 400, {'status': 'Fail', 'message': 'register_token, device_id or instance_id missing'}
    code = 'IAM' + hashlib.sha1(key.encode('utf-8')).hexdigest()[:10].upper()
    with LOCK:
        IAM[key] = dict(body, msg_code=code)
        return 200, {'status': 'Success', 'msg_code': code, 'registered': len(IAM)}


def registrations():
    with LOCK:
        return 200, {'fcm': list(FCM.values()), 'iam': list(IAM.values())}


# ---- Firebase Installations and Remote Config -------------------------------------------

def create_installation(body, project):
    """Stands in for Firebase Installations' create call: registers the id the SDK made and hands
    back its refresh token and a first auth token."""
    fid = str(body.get('fid', ''))
    if not fid or not body.get('appId'):
        return 400, {'error': {'code': 400, 'message': 'fid and appId are required', 'status': 'INVALID_ARGUMENT'}}
    entry = {'refreshToken': 'rt-' + secrets.token_hex(16), 'token': 'at-' + secrets.token_hex(16)}
    with LOCK:
        INSTALLATIONS[fid] = entry
    return 200, {'name': 'projects/%s/installations/%s' % (project, fid), 'fid': fid,
                 'refreshToken': entry['refreshToken'],
                 'authToken': {'token': entry['token'], 'expiresIn': '604800s'}}


def generate_auth_token(body, project, fid):
    """Stands in for Firebase Installations' auth token call: a new auth token for a known id."""
    with LOCK:
        if fid not in INSTALLATIONS:
            return 404, {'error': {'code': 404, 'message': 'unknown installation', 'status': 'NOT_FOUND'}}
        INSTALLATIONS[fid]['token'] = token = 'at-' + secrets.token_hex(16)
    return 200, {'token': token, 'expiresIn': '604800s'}


def remote_config_fetch(body, number):
    """Stands in for Firebase Remote Config's fetch: the parameters of remote_config.json, for an
    installation whose current auth token comes with the request."""
    with LOCK:
        entry = INSTALLATIONS.get(str(body.get('appInstanceId', '')))
        if entry is None or entry['token'] != body.get('appInstanceIdToken'):
            return 403, {'error': {'code': 403, 'message': 'unknown installation or token', 'status': 'PERMISSION_DENIED'}}
    return 200, {'entries': REMOTE_CONFIG['entries'], 'state': 'UPDATE',
                 'templateVersion': REMOTE_CONFIG['templateVersion']}


# ---- pictures, audio, pages ----------------------------------------------------------------

def picture(m, kind, q):
    """(width, height) of an existing picture, or None."""
    if kind == 'photo':
        a = BY_ID.get(int(m.group(1)))
        return (64, 36) if a and 1 <= int(m.group(2)) <= len(a['photos']) else None
    if kind == 'author':
        ids = [au['author_id'] for au in SITE['authors'].values()]
        return (24, 24) if int(m.group(1)) in ids else None
    if kind == 'video':
        return (64, 36) if find_video(int(m.group(1))) else None
    if kind == 'category':
        return (64, 36) if m.group(1) in SITE['categories'] else None
    if kind == 'page':
        c = paper_category(m.group(1))
        if c is None or m.group(2) not in editions(c):
            return None
        if m.group(3) not in [p[0] for p in paper_pages(c, m.group(2))]:
            return None
        return (72, 128) if q.get('size', ['S'])[0] == 'L' else (36, 64)
    if kind == 'icon':
        return (24, 24)
    return (64, 36)                        # the search placeholders


def audio(m):
    a = BY_ID.get(int(m.group(2)))
    if a is None or not a.get('tts', 1) or (m.group(1) and int(m.group(1)) != a['cat']):
        return None
    return media.mp3(audio_seconds(a))


def page(title, content):
    text = ('<!DOCTYPE html><html><head><meta charset="utf-8">'
            '<meta name="viewport" content="width=device-width, initial-scale=1">'
            '<title>%s</title></head><body><h1>%s</h1>%s</body></html>'
            % (html.escape(title), html.escape(title), content))
    return text.encode('utf-8')


def story_page(m):
    a = BY_ID.get(int(m.group(2)))
    if a is None or a['cat'] != int(m.group(1)):
        return None
    pics = ''.join('<p><img src="%s" alt="%s" width="100%%"></p>' % (photo_url(a, k), html.escape(c))
                   for k, c in enumerate(a['photos'], 1))
    text = ''.join('<p>%s</p>' % html.escape(p) for p in a['body'])
    return page(a['head'], '<p>%s %s</p>%s%s' % (html.escape(reporter(a)), a['time'], pics, text))


def video_page(m):
    v = find_video(int(m.group(2)))
    if v is None:
        return None
    return page(v['title'], '<p>%s</p><p>%s</p>' % (html.escape(v['desc']), v['length']))


def site_page(m):
    if m.group(1) not in SITE['pages']:
        return None
    title, text = SITE['pages'][m.group(1)]
    return page(title, '<p>%s</p>' % html.escape(text))


# ---- routing -----------------------------------------------------------------------------

def json_bytes(value):
    return json.dumps(value, ensure_ascii=False).encode('utf-8')


JSON_TYPE = 'application/json; charset=utf-8'
HTML_TYPE = 'text/html; charset=utf-8'
VARIANT = r'(v3|scv3|pad/v3|pad/scv3)'
DATE = r'(\d{4}-\d{2}-\d{2})'

# (host kind, method, path pattern, what, handler)
#   what 'feed': handler(match, query) -> (json value, simplified?) or None
#   what 'post': handler(json body, *path groups) -> (status, json value);  'get': handler() -> (status, json value)
#   what 'bytes': handler(match) -> bytes or None (content type given);  'picture': kind of picture
ROUTES = [
    ('api', 'GET', r'/app/%s/menu' % VARIANT, 'feed', lambda m, q: (menu(m.group(1)), False)),
    ('api', 'GET', r'/app/%s/channels' % VARIANT, 'feed', lambda m, q: (channel_list(m.group(1)), False)),
    ('api', 'GET', r'/app/notice/android(_sc)?\.json', 'feed', lambda m, q: (SITE['notice'], bool(m.group(1)))),
    ('www', 'GET', r'/datafeed/category/(pad/)?([A-Za-z0-9]+)(_sc)?\.json', 'feed', category_feed),
    ('www', 'GET', r'/datafeed/picker(_sc)?\.json', 'feed', picker),
    ('www', 'GET', r'/datafeed/news/article/(\d+)/(\d+)(_sc)?\.json', 'feed', article),
    ('www', 'GET', r'/datafeed/news/onlypush(_sc)?\.json', 'feed', breaking_news),
    ('www', 'GET', r'/news/search_annual', 'feed', search),
    ('www', 'GET', r'/datafeed/cates_ep(_sc)?\.json', 'feed', paper_cates),
    ('www', 'GET', r'/datafeed/epaper/([A-Za-z0-9]+)-%s(_sc)?\.json' % DATE, 'feed', paper_list),
    ('www', 'GET', r'/datafeed/push_data(_sc)?\.json', 'feed', push_history),
    ('www', 'GET', r'/datafeed/video_more(_sc)?\.json', 'feed',
     lambda m, q: video_more(q.get('code', [''])[0], bool(m.group(1)))),
    ('www', 'GET', r'/datafeed/video/([0-9]+)(_sc)?\.json', 'feed', lambda m, q: video_more(m.group(1), bool(m.group(2)))),
    ('www', 'GET', r'/site/(\w+)', HTML_TYPE, site_page),
    ('story', 'GET', r'/(?:.*/)?story/(\d+)/(\d+)', HTML_TYPE, story_page),
    ('short', 'POST', r'/api/get-original-url', 'post', get_original_url),
    ('short', 'POST', r'/api/track-click', 'post', track_click),
    ('short', 'GET', r'/api/clicks', 'get', click_counts),
    ('push', 'POST', r'/api/fcm/register', 'post', register_fcm),
    ('push', 'POST', r'/api/iam/register', 'post', register_iam),
    ('push', 'GET', r'/api/registrations', 'get', registrations),
    ('fis', 'POST', r'/v1/projects/([\w-]+)/installations', 'post', create_installation),
    ('fis', 'POST', r'/v1/projects/([\w-]+)/installations/([\w-]+)/authTokens:generate', 'post', generate_auth_token),
    ('rc', 'POST', r'/v1/projects/(\d+)/namespaces/firebase:fetch', 'post', remote_config_fetch),
    ('tts', 'GET', r'/audio/(?:(\d+)/)?(\d+)-TTS-rebecca\.mp3', 'audio/mpeg', audio),
    ('video', 'GET', r'/(v|app|embed)/(\d+)', HTML_TYPE, video_page),
    ('images', 'GET', r'/photo/(\d+)_(\d+)\.jpg', 'picture', 'photo'),
    ('images', 'GET', r'/author/(\d+)\.jpg', 'picture', 'author'),
    ('images', 'GET', r'/video/(\d+)\.jpg', 'picture', 'video'),
    ('images', 'GET', r'/category/(\d+)\.jpg', 'picture', 'category'),
    ('images', 'GET', r'/icon/(\w+)\.png', 'picture', 'icon'),
    ('epaper', 'GET', r'/page/([A-Za-z0-9]+)/%s/(\w+)\.jpg' % DATE, 'picture', 'page'),
    ('noimg', 'GET', r'/upf/noimg_cid(\d+)_([0-2])\.jpg', 'picture', 'noimg'),
]


def known_host(host):
    return host in HOSTS


def answer(method, host, target, body):
    path, _, query = target.partition('?')
    q = parse_qs(query, keep_blank_values=True)
    kinds = HOSTS.get(host, '').split()
    if method == 'HEAD':
        method = 'GET'
    allowed = []
    for kind, verb, pattern, what, handler in ROUTES:
        m = re.fullmatch(pattern, path) if kind in kinds else None
        if m is None:
            continue
        if verb != method:
            allowed.append(verb)
            continue
        if what == 'feed':
            result = handler(m, q)
            if result is None:
                break
            value, sc = result
            return 200, JSON_TYPE, json_bytes(to_sc(value) if sc else value), {}
        if what in ('post', 'get'):
            if what == 'post':
                try:
                    data = json.loads(body.decode('utf-8') or '{}')
                except ValueError:
                    data = None
                if not isinstance(data, dict):
                    return 400, JSON_TYPE, json_bytes({'success': False, 'message': 'body must be a JSON object'}), {}
                status, value = handler(data, *m.groups())
            else:
                status, value = handler()
            return status, JSON_TYPE, json_bytes(value), {}
        if what == 'picture':
            size = picture(m, handler, q)
            if size is None:
                break
            return 200, 'image/png', media.png(size[0], size[1], media.colour_for(host + path)), {}
        data = handler(m)
        if data is None:
            break
        return 200, what, data, {}
    if allowed:
        return 405, 'text/plain', b'method not allowed\n', {'Allow': ', '.join(allowed)}
    return 404, 'text/plain', ('not found: %s%s\n' % (host, path)).encode('utf-8'), {}
