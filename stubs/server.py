# Stand-in for the app's API server, which can't be had: a small local
# server for runs and tests on this machine only. It answers the app's API
# from stubs/data.json and serves stubs/files/ under /uploads/.
# Usage: python3 stubs/server.py [PORT]   (default 18765, binds 127.0.0.1)
import json
import os
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, "files")
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
REPORTS = []
PAGE_SIZE = 10
VIDEO_FIELDS = ["vid_title", "player_content", "description", "viewCount", "duration", "date_time"]
TYPES = {".png": "image/png", ".jpg": "image/jpeg", ".jpeg": "image/jpeg", ".mp4": "video/mp4"}


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def paged(items, page, key):
    """Return {"Count": total, key: items of the page (or all if no page)}."""
    total = len(items)
    if page:
        try:
            n = max(int(page), 1)
        except ValueError:
            n = 1
        items = items[(n - 1) * PAGE_SIZE:n * PAGE_SIZE]
    return {"Count": total, key: items}


def video(v):
    return {k: v[k] for k in VIDEO_FIELDS}


def has(values, wanted):
    return str(wanted) in [str(x) for x in values]


def hot_videos(hot_id):
    return [video(v) for v in DATA["videos"] if has(v.get("hot", []), hot_id)]


def find_story(story_id):
    for s in DATA["stories"]:
        if s["id"] == str(story_id):
            return s
    return None


def find_status(vdo_id):
    for s in DATA["status"]:
        if s["id"] == str(vdo_id):
            return s
    return None


# ---- GET actions ----

def hot_video_songs(q):
    return paged(hot_videos(q.get("hot", "")), q.get("page"), "HotVideoSongs")


def movies(q):
    tab = q.get("tabcat")
    if tab:
        items = [video(v) for v in DATA["videos"] if has(v.get("tabcat", []), tab)]
    else:
        items = [video(v) for v in DATA["videos"] if v.get("tabcat")]
    return paged(items, q.get("page"), "Movies")


def all_status_vdo(q):
    cat = q.get("cat", "")
    items = [{k: s[k] for k in ("id", "title", "vdofile", "thumb", "duration")}
             for s in DATA["status"] if s["cat"] == str(cat)]
    result = paged(items, q.get("page"), "AllStatusVdo")
    if str(cat) == "14":
        result["List"] = DATA["status_categories"]
    return result


def notifications(q):
    return paged(DATA["notifications"], q.get("page"), "noti")


def single_story(q):
    story = find_story(q.get("story", ""))
    if story is None:
        return {"SingleStory": [], "status1": "Fail", "Comment": []}
    fields = {k: story[k] for k in ("banner1", "source", "date_time", "title", "message")}
    comments = story["comments"]
    return {"SingleStory": [fields], "status1": "Success" if comments else "Fail", "Comment": comments}


def story_list(q):
    items = [{k: s[k] for k in ("id", "title", "date_time")} for s in DATA["stories"]]
    return paged(items, q.get("page"), "StoryList")


def vdo_comment(q):
    comments = DATA["status_comments"].get(str(q.get("vdo", "")), [])
    return {"status1": "Success" if comments else "Fail", "Comment": comments}


def quotes(q):
    return paged(DATA["quotes"].get(str(q.get("cat", "")), []), q.get("page"), "Quotes")


def live_tv(q):
    items = [video(v) for v in DATA["live"]]
    return {"Count": len(items), "LiveTv": items}


def home_sections(q):
    sections = [{"id": s["id"], "name": s["name"], "videos": hot_videos(s["id"])[:10]}
                for s in DATA["sections"]]
    return {"Artist": DATA["artists"], "Sections": sections}


# ---- POST actions ----

def new_comment(f):
    return {"comment": f["comment"], "name": f.get("userName", ""),
            "pic": f.get("pic", ""), "date_time": now()}


def comment_story(f):
    story = find_story(f.get("vdoId", ""))
    if story is None or not f.get("comment"):
        return {"status": "Fail"}
    story["comments"].append(new_comment(f))
    return {"status": "Success", "Comment": story["comments"]}


def comment_vdo(f):
    vdo_id = f.get("vdoId", "")
    if find_status(vdo_id) is None or not f.get("comment"):
        return {"status": "Fail"}
    comments = DATA["status_comments"].setdefault(vdo_id, [])
    comments.append(new_comment(f))
    return {"status": "Success", "Comment": comments}


def report_video(f):
    if not f.get("vdoId") or not f.get("reason"):
        return {"status": "Fail"}
    REPORTS.append({"vdoId": f["vdoId"], "reason": f["reason"], "date_time": now()})
    return {"status": "Success"}


GET_ACTIONS = {
    "HotVideoSongs": hot_video_songs, "Movies": movies, "AllStatusVdo": all_status_vdo,
    "vallnotify": notifications, "SingleStory": single_story, "StoryList": story_list,
    "VdoComment": vdo_comment, "Quotes": quotes, "LiveTv": live_tv, "HomeSections": home_sections,
}
POST_ACTIONS = {"commentStory": comment_story, "commentVdo": comment_vdo, "reportVideo": report_video}


def form(text):
    """Parse a query string / urlencoded body into {name: first value}."""
    return {k: v[0] for k, v in parse_qs(text, keep_blank_values=True).items()}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send_json(self, obj, code=200):
        body = json.dumps(obj).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def run_action(self, actions, fields):
        handler = actions.get(fields.get("action", ""))
        if handler is None:
            self.send_json({"status": "Fail"}, 404)
        else:
            self.send_json(handler(fields))

    def send_file(self, rel):
        path = os.path.join(FILES, rel)
        if ".." in rel or not os.path.isfile(path):
            self.send_json({"status": "Fail"}, 404)
            return
        with open(path, "rb") as f:
            body = f.read()
        ext = os.path.splitext(path)[1].lower()
        self.send_response(200)
        self.send_header("Content-Type", TYPES.get(ext, "application/octet-stream"))
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/API/index.php":
            self.run_action(GET_ACTIONS, form(url.query))
        elif url.path.startswith("/uploads/"):
            self.send_file(unquote(url.path[len("/uploads/"):]))
        else:
            self.send_json({"status": "Fail"}, 404)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        body = self.rfile.read(length).decode("utf-8")
        if urlsplit(self.path).path == "/API/index.php":
            self.run_action(POST_ACTIONS, form(body))
        else:
            self.send_json({"status": "Fail"}, 404)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 18765
    ThreadingHTTPServer.allow_reuse_address = True
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on http://127.0.0.1:%d/" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
