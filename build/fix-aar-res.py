#!/usr/bin/env python3
"""Rewrites the libraries' res/ folders (target/aars/res/*) into what Debian's aapt (aapt1, with the
API 29 framework) reads: <id name=".."/> becomes <item type="id" .../>, <macro> goes, a fraction <dimen> becomes an <item>, an attribute a
declare-styleable names twice is named once, and android: attributes newer than API 29 are dropped
from styles and styleables, with the folders for API 30 and later; @macro/x is replaced by the macro's value, and a layout's @id/x by @+id/x."""
import glob, os, re, shutil, subprocess, sys

res_root = sys.argv[1]
for folder in glob.glob(os.path.join(res_root, "*", "*-v3[0-9]*")):
    shutil.rmtree(folder)
dump = subprocess.run(["aapt", "dump", "resources", "/usr/share/android-framework-res/framework-res.apk"],
                      capture_output=True, text=True).stdout
known = set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", dump))

def unknown(name):
    return name.startswith("android:") and name[8:] not in known

macros = {}
for path in glob.glob(os.path.join(res_root, "*", "values*", "*.xml")):
    for name, value in re.findall(r'<macro\s+name="(\w+)"\s*>(.*?)</macro>', open(path, encoding="utf-8").read(), re.S):
        macros[name] = value.strip()

def inline(text):
    for _ in range(5):
        text = re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)
    return text

for path in glob.glob(os.path.join(res_root, "*", "*", "*.xml")):
    if os.path.basename(os.path.dirname(path)).startswith("values"):
        continue
    s = open(path, encoding="utf-8").read()
    t = inline(s.replace('"@id/', '"@+id/'))
    if t != s:
        open(path, "w", encoding="utf-8").write(t)

for path in glob.glob(os.path.join(res_root, "*", "values*", "*.xml")):
    s = open(path, encoding="utf-8").read()
    t = inline(re.sub(r"<id\s+name=", '<item type="id" name=', s))
    t = re.sub(r"<macro\b[^>]*/>|<macro\b.*?</macro>", "", t, flags=re.S)
    t = re.sub(r'<item\s+name="(android:\w+)"[^>]*>.*?</item>|<item\s+name="(android:\w+)"[^>]*/>',
               lambda m: "" if unknown(m.group(1) or m.group(2)) else m.group(0), t, flags=re.S)
    def styleable(m):
        seen, body = set(), m.group(2)
        def attr(a):
            n = a.group(1)
            if n in seen or unknown(n):
                return ""
            seen.add(n)
            return a.group(0)
        body = re.sub(r'<attr\s+(?:format="\w+"\s+)?name="([\w:]+)"(?:\s+format="\w+")?\s*/>', attr, body)
        return m.group(1) + body + "</declare-styleable>"
    t = re.sub(r'<dimen name="(\w+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen">\2</item>', t)
    t = re.sub(r'<attr\s+format="\w+"\s+name="(android:\w+)"\s*/>', r'<attr name="\1"/>', t)
    t = re.sub(r"(<declare-styleable[^>]*>)(.*?)</declare-styleable>", styleable, t, flags=re.S)
    if t != s:
        open(path, "w", encoding="utf-8").write(t)
