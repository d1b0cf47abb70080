#!/usr/bin/env python3
"""Stand-in for the AI generation server that the app's Distributor calls (not to be had here).

POST /photo/task/process takes Distributor's PostRequest (JSON: userId, requestId, images, prompt,
...) and answers {"head": {"code", "msg"}, "data": {"taskId"}}; it fetches each image in "images"
(an http(s) or file URL, or a path on this machine) and makes from each JPEG a plainly changed
copy: its quantisation tables doubled, which doubles the picture's contrast. POST
/photo/task/query takes a GetRequest (taskId) and answers {"head", "data": {"status",
"resultImageUrls"}}, status COMPLETED with the copies' URLs, or ERROR. GET /results/NAME serves a
copy. GET /user/points answers {"points": N}, the one local account's balance (POINTS, default
0: points are bought, and nothing here sells them), from which each completed task's pointsCost is taken. POST
/user/dailycheckin/status (a DailyCheckInStatusRequest: userId) answers {"code": 0, "message",
"data": {"checkedIn", "points"}}: whether the user checked in today, and the day's reward
(CHECKIN_POINTS, default 5); POST /user/dailycheckin adds the reward to the balance once a day a
user, answering {"code": 0, "data": {"points"}} with the points added, or code 1 when already checked
in today. The usage statistics server too (api.StatisticsApiClient, "app.statistics.url"): POST
/statistics/event (form: ii the app, evn an event's name, val its count) and /statistics/events
(ii, data: a JSON map of names to counts) add to the app's totals; POST /statistics/query (ii)
answers them, each {"head": {"code": 200}, "data": [{"app_id", "ev_total", "val"}]}. It checks no
signature and holds no key. The app reaches it through the system property
"app.ai.url" (default http://localhost:8090). Port: first argument or PORT, default 8090.
"""
import datetime
import http.server
import json
import os
import sys
import tempfile
import urllib.parse
import urllib.request
import uuid

port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("PORT", "8090"))
results = tempfile.mkdtemp(prefix="ai-server-")
tasks = {}
points = int(os.environ.get("POINTS", "0"))


def load(ref):
    if ref.startswith(("http://", "https://", "file:")):
        with urllib.request.urlopen(ref, timeout=30) as response:
            return response.read()
    with open(ref, "rb") as f:
        return f.read()


def change(data):
    """Doubles every entry of the JPEG's DQT segments (capped at the table's precision)."""
    if data[:2] != b"\xff\xd8":
        raise ValueError("not a JPEG")
    out, i = bytearray(data), 2
    while i + 4 <= len(out) and out[i] == 0xFF:
        marker, length = out[i + 1], int.from_bytes(out[i + 2:i + 4], "big")
        if marker == 0xDA:
            break
        if marker == 0xDB:
            j, end = i + 4, i + 2 + length
            while j < end:
                wide, j = out[j] >> 4, j + 1
                for k in range(64):
                    if wide:
                        v = min(int.from_bytes(out[j:j + 2], "big") * 2, 65535)
                        out[j:j + 2], j = v.to_bytes(2, "big"), j + 2
                    else:
                        out[j], j = min(out[j] * 2, 255), j + 1
        i += 2 + length
    return bytes(out)


def process(body, base):
    task_id = uuid.uuid4().hex
    try:
        urls = []
        for n, ref in enumerate(body.get("images") or []):
            name = "%s_%d.jpg" % (task_id, n)
            with open(os.path.join(results, name), "wb") as f:
                f.write(change(load(ref)))
            urls.append(base + "/results/" + name)
        if not urls:
            raise ValueError("no images")
        global points
        points -= min(points, int(body.get("pointsCost") or 0))
        tasks[task_id] = {"status": "COMPLETED", "resultImageUrls": urls}, (0, "ok")
    except (OSError, ValueError) as e:
        tasks[task_id] = {"status": "ERROR", "resultImageUrls": None}, (500, str(e))
    return task_id


checked_in = {}


def check_in(path, body):
    """The daily check-in routes (UserApi.dailyCheckIn, dailyCheckInStatus): the reward once a day a user."""
    global points
    user, today, reward = body.get("userId"), datetime.date.today().isoformat(), int(os.environ.get("CHECKIN_POINTS", "5"))
    done = checked_in.get(user) == today
    if path == "/user/dailycheckin/status":
        return {"code": 0, "message": "ok", "data": {"checkedIn": done, "points": reward}}
    if done:
        return {"code": 1, "message": "already checked in today", "data": None}
    checked_in[user], points = today, points + reward
    return {"code": 0, "message": "ok", "data": {"points": reward}}


totals = {}


def statistics(path, form):
    """The usage statistics routes: each app's event totals, added to by the events sent."""
    app = form.get("ii", [""])[0]
    counts = totals.setdefault(app, {})
    sent = json.loads(form["data"][0]) if path == "/statistics/events" else {}
    if path == "/statistics/event":
        sent = {form.get("evn", [""])[0]: form.get("val", ["1"])[0]}
    for name, n in sent.items():
        counts[name] = counts.get(name, 0) + int(n)
    return {"head": {"code": 200}, "data": [{"app_id": app, "ev_total": k, "val": v} for k, v in counts.items()]}


class Handler(http.server.BaseHTTPRequestHandler):
    def answer(self, code, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        raw = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        if self.path.startswith("/statistics/"):
            return self.answer(200, statistics(self.path, urllib.parse.parse_qs(raw.decode())))
        try:
            body = json.loads(raw or b"{}")
        except ValueError:
            return self.answer(400, {"head": {"code": 400, "msg": "bad JSON"}, "data": None})
        if self.path == "/photo/task/process":
            base = "http://%s" % self.headers.get("Host", "localhost:%d" % port)
            self.answer(200, {"head": {"code": 0, "msg": "ok"}, "data": {"taskId": process(body, base)}})
        elif self.path == "/photo/task/query":
            data, (code, msg) = tasks.get(body.get("taskId"), ({"status": "ERROR"}, (404, "no such task")))
            self.answer(200, {"head": {"code": code, "msg": msg}, "data": data})
        elif self.path.startswith("/user/dailycheckin"):
            self.answer(200, check_in(self.path, body))
        else:
            self.answer(404, {"head": {"code": 404, "msg": "not found"}, "data": None})

    def do_GET(self):
        if self.path == "/user/points":
            return self.answer(200, {"points": points})
        name = os.path.basename(self.path)
        path = os.path.join(results, name)
        if not self.path.startswith("/results/") or not os.path.isfile(path):
            return self.answer(404, b"", "text/plain")
        with open(path, "rb") as f:
            self.answer(200, f.read(), "image/jpeg")


http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
