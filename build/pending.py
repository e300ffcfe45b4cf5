#!/usr/bin/env python3
"""The pending build: compiles src/pending/java together with the build (src/main/java, stubs/ and
the R that aapt makes) and lists the errors per file and the count per part of shared/PARTS.md.

  python3 build/pending.py            the work list (target/pending/errors.txt has every message)
  python3 build/pending.py --part NAME [--settle]
                                      the same for one part: the build and that part's pending files
  python3 build/pending.py --settle   also finds the largest set of files that compile together and
                                      moves with `git mv`: each pending file of that set into
                                      src/main/java, each file of src/main/java outside it to pending

It runs aapt (build/aapt.sh) each time, and `mvn -B -q -N process-resources` when target/ lacks the
libraries."""
import collections, os, re, subprocess, sys, tempfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MAIN, PENDING, STUBS = "src/main/java", "src/pending/java", "stubs"
R_DIR, OUT = "target/generated-sources/r", "target/pending"
KOTLIN = "2.2.21"
PARTS = [  # (part, folders) as shared/PARTS.md has them; the first match wins, toplevel takes the rest
    ("widgets", "com/torviria androidx android com/vivo/springkit com/vivo/widget com/vivo/animationhelper com/vivo/blur com/google/android/material com/cynoza com/vivo/md5"),
    ("base", "com/vivo/base_library com/vivo/base_resources com/vivo/baseplugin com/bumptech"),
    ("magazine", "com/vivo/magazine com/vivo/classloader com/vivo/service_module com/vivo/content com/vivo/installer com/vivo/security com/vivo/sybenix com/vivo/unite com/vivo/upgradelibrary com/vivo/seckeysdk com/vivo/network com/vivo/vcodeimpl com/vivo/vcodetransfer"),
    ("preview", "com/vivo/preview_module"),
    ("ads", "com/vivo/adsdk com/vivo/biddingsdk com/vivo/reportsdk com/evmerel com/bytedance"),
    ("media-web", "com/vivo/playersdk com/vivo/playengine com/vivo/popcorn com/vivo/mediabase com/vivo/mediacache com/vivo/video com/vivo/v5 com/vivo/ic com/vivo/analytics com/vivo/expose com/vivo/systemlighteffect com/vivo/fastrenderengine com/vivo/game com/google/android/exoplayer2 com/ss"),
    ("video-core", "com/quadedor/vv/baselibrary com/quadedor/vv/netlibrary com/quadedor/vv/export com/quadedor/vv/report com/quadedor/vv/commonconfig com/quadedor/vv/swipebacklayout com/quadedor/vv/horizontalrefreshlayout com/quadedor/vv/originview"),
    ("video-small", "com/quadedor/vv/small"),
    ("video-online", "com/quadedor/vv/online com/quadedor/vv/player com/quadedor/vv/ad com/quadedor/vv/share"),
    ("video-social", "com/quadedor/vv/search com/quadedor/vv/comment com/quadedor/vv/uploader com/quadedor/vv/aggregation com/quadedor/vv/note"),
]


def part_of(rel):
    for name, folders in PARTS:
        for f in folders.split():
            if rel == f or rel.startswith(f + "/"):
                return name
    return "other-com" if rel.startswith("com/") else "toplevel"


def run(cmd, **kw):
    return subprocess.run(cmd, cwd=TOP, capture_output=True, text=True, **kw)


# R comes from aapt alone: the first commit's R.java and R$x.java files stay out of every build, and so
# do the pieces A.2.java, A.3.kt ... of a class A, which are merged into A by hand.
OLD_R = re.compile(r"/R(\$\w+)?(\.\d+)?\.java$|\.\d+\.(java|kt)$")


def sources(root, exts=(".java", ".kt")):
    out = []
    for d, _, files in os.walk(os.path.join(TOP, root)):
        out += [os.path.relpath(os.path.join(d, f), TOP) for f in files if f.endswith(exts)]
    return sorted(f for f in out if root != PENDING or not OLD_R.search(f))


def classpath():
    cp = os.path.join(TOP, "target/compile-classpath.txt")
    if not os.path.exists(os.path.join(TOP, "target/aars/android-libs.jar")):
        run(["mvn", "-B", "-q", "-N", "process-resources"], check=True)
    r = run(["bash", "build/aapt.sh", R_DIR])
    if r.returncode:
        sys.exit("aapt failed:\n" + r.stdout + r.stderr)
    if not os.path.exists(cp):
        run(["mvn", "-B", "-q", "-f", "app.xml", "dependency:build-classpath", "-Dmdep.includeScope=compile",
             "-Dmdep.outputFile=" + cp], check=True)
    kc = os.path.join(TOP, "target/kotlinc-classpath.txt")
    if not os.path.exists(kc):
        d = os.path.join(TOP, "target/kotlinc")
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "pom.xml"), "w").write(
            '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kotlinc</artifactId>'
            '<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
            '<artifactId>kotlin-compiler-embeddable</artifactId><version>%s</version></dependency>'
            '</dependencies></project>' % KOTLIN)
        run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"), "dependency:build-classpath",
             "-Dmdep.outputFile=" + kc], check=True)
    return open(cp).read().strip(), open(kc).read().strip()


ERR = re.compile(r"^(?:e: )?(?:file://)?([^:\s]+\.(?:java|kt)):(\d+)(?::\d+)?:? error: (.*)$")


def compile_set(files, cp, kcp, tag, kotlin_only=False):
    """Compiles the given files (plus R and stubs/); returns {file: [messages]}. With kotlin_only,
    javac is left out when Kotlin has errors (the Java files that use Kotlin would all fail)."""
    out = os.path.join(TOP, OUT, tag)
    subprocess.run(["rm", "-rf", out])
    kdir, jdir = os.path.join(out, "kotlin"), os.path.join(out, "classes")
    os.makedirs(kdir), os.makedirs(jdir)
    java = [f for f in files if f.endswith(".java")] + sources(R_DIR) + sources(STUBS, (".java",))
    kt = [f for f in files if f.endswith(".kt")] + sources(STUBS, (".kt",))
    errors = collections.defaultdict(list)
    listing = os.path.join(out, "java.txt")
    open(listing, "w").write("\n".join(os.path.join(TOP, f) for f in java))
    def kotlinc(kt_files):
        klist = os.path.join(out, "kotlin-args.txt")
        open(klist, "w").write("\n".join(["-d", kdir, "-no-stdlib", "-no-reflect", "-jvm-target", "17",
                                          "-Xsuppress-version-warnings", "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "-cp", cp]
                                         + [os.path.join(TOP, f) for f in kt_files + java]))
        return run(["java", "-Xmx3g", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + klist])
    if kt:
        r = kotlinc(kt)
        for line in (r.stdout + r.stderr).splitlines():
            m = ERR.match(line)
            if m:
                errors[os.path.relpath(os.path.join(TOP, m.group(1)), TOP)].append("%s: %s" % (m.group(2), m.group(3)))
    if kotlin_only and errors:
        return errors
    if errors:  # javac gets the Kotlin classes that compile without the failing ones (the build's at least)
        ok = drop_importers([f for f in kt if f not in errors], [f for f in kt if f in errors])
        for _ in range(20):
            r = kotlinc(ok)
            bad = set()
            for m in filter(None, map(ERR.match, (r.stdout + r.stderr).splitlines())):
                path = os.path.relpath(os.path.join(TOP, m.group(1)), TOP)
                bad.add(path)
                if path in ok:  # a later round's message: the file fails once the failing ones are left out
                    errors[path].append("%s: %s (without the failing Kotlin files)" % (m.group(2), m.group(3)))
            if not bad or not any(f in bad for f in ok):
                break
            ok = drop_importers([f for f in ok if f not in bad], [f for f in ok if f in bad])
        else:
            kotlinc([f for f in kt if not f.startswith(PENDING)])
    r = run(["javac", "-J-Xmx3g", "-d", jdir, "-cp", kdir + ":" + cp, "-proc:none", "-nowarn", "-encoding", "UTF-8",
             "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-implicit:none", "@" + listing])
    if r.returncode and not ERR.search(r.stdout + r.stderr) and "error:" not in r.stdout + r.stderr:
        sys.exit("javac failed without a message on a file:\n" + (r.stdout + r.stderr)[-2000:])
    last = None
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR.match(line)
        if m:
            last = errors[os.path.relpath(os.path.join(TOP, m.group(1)), TOP)]
            last.append("%s: %s" % (m.group(2), m.group(3)))
        elif last and line.strip().startswith("symbol:"):  # javac names the missing symbol on its own line
            last[-1] += " (%s)" % " ".join(line.split()[1:])
    # javac runs here without lombok (with it, it takes four times the time and memory); the build
    # runs it, and @SneakyThrows lets a method throw checked exceptions it does not declare.
    for path in list(errors):
        if path.endswith(".java") and "@SneakyThrows" in open(os.path.join(TOP, path), errors="ignore").read():
            errors[path] = [m for m in errors[path] if "unreported exception" not in m]
            if not errors[path]:
                del errors[path]
    return errors


def report(errors, files):
    rel = lambda f: f.split("/java/", 1)[1] if "/java/" in f else f
    per_part, files_part = collections.Counter(), collections.Counter()
    with open(os.path.join(TOP, OUT, "errors.txt"), "w") as f:
        for path in sorted(errors):
            f.write("== %s (%d)\n" % (path, len(errors[path])))
            f.writelines("   %s\n" % m for m in errors[path])
    pending = [p for p in files if p.startswith(PENDING)]
    for p in pending:
        files_part[part_of(rel(p))] += 1
    for path, msgs in errors.items():
        per_part[part_of(rel(path))] += len(msgs)
    for path in sorted(errors, key=lambda p: -len(errors[p]))[:60]:
        print("%5d  %s" % (len(errors[path]), path))
    missing = collections.Counter(m.split(" (", 1)[1] for msgs in errors.values() for m in msgs if " (" in m)
    print("\nmost missing: " + ", ".join("%s %d" % (k.rstrip(")"), n) for k, n in missing.most_common(25)))
    print("\n%-14s %8s %8s" % ("part", "pending", "errors"))
    for name in [p for p, _ in PARTS] + ["toplevel", "other-com"]:
        if files_part[name] or per_part[name]:
            print("%-14s %8d %8d" % (name, files_part[name], per_part[name]))
    print("%-14s %8d %8d" % ("all", len(pending), sum(per_part.values())))
    print("files with errors: %d (every message: %s/errors.txt)" % (len(errors), OUT))


IMPORT = re.compile(r"^\s*import\s+(?:static\s+)?([\w.]+)", re.M)
# comments and string or char literals: a class named only in them is not used
CODE = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'|[^/"\']+|/', re.S)


def fqcn(f):
    return f.split("/java/", 1)[1].rsplit(".", 1)[0].replace("/", ".")


def drop_importers(keep, dropped):
    """Also drops, at once, each kept file that imports a dropped file by its full name (it can't compile
    without it), and so on; this spares a compile round per link of the chain."""
    gone = {fqcn(f) for f in dropped}
    while True:
        out = []
        for f in keep:
            text = open(os.path.join(TOP, f), errors="ignore").read()
            for name in IMPORT.findall(text):
                parts = name.split(".")
                if any(".".join(parts[:k]) in gone for k in range(2, len(parts) + 1)):
                    out.append(f)
                    break
            else:  # a pending file that names a dropped class of its own package (no import needed)
                package = fqcn(f).rsplit(".", 1)[0]
                code = CODE.sub(lambda m: m.group(0) if m.group(0)[0] not in "\"'/" else " ", text)
                if f.startswith(PENDING) and any(g.rsplit(".", 1)[0] == package and re.search(r"\b%s\b" % g.rsplit(".", 1)[1], code) for g in gone):
                    out.append(f)
        if not out:
            return keep
        gone |= {fqcn(f) for f in out}
        keep = [f for f in keep if f not in set(out)]


def settle(cp, kcp, pending):
    keep = sources(MAIN) + pending
    for round_ in range(1, 100):
        errors = compile_set(keep, cp, kcp, "settle", kotlin_only=True)
        bad = [f for f in errors if f in keep]
        print("round %d: %d files, %d with errors" % (round_, len(keep), len(bad)), flush=True)
        for f in bad[:5] if len(bad) <= 5 else []:  # a few failing files hold back all that import them
            print("   %s: %s" % (f, "; ".join(errors[f][:3])), flush=True)
        if not bad:
            break
        if [f for f in errors if f not in keep]:
            sys.exit("errors outside the sources (stubs/ or R): %s" % [f for f in errors if f not in keep][:5])
        keep = drop_importers([f for f in keep if f not in errors], [f for f in keep if f in errors])
    keep = set(keep)
    moves = [(f, PENDING + f[len(MAIN):]) for f in sources(MAIN) if f not in keep]
    moves += [(f, MAIN + f[len(PENDING):]) for f in pending if f in keep]
    for src, dst in moves:
        os.makedirs(os.path.join(TOP, os.path.dirname(dst)), exist_ok=True)
        run(["git", "mv", src, dst], check=True)
    print("moved %d files to pending, %d into the build" % (
        sum(1 for s, _ in moves if s.startswith(MAIN)), sum(1 for s, _ in moves if s.startswith(PENDING))))


def main():
    cp, kcp = classpath()
    part = sys.argv[sys.argv.index("--part") + 1] if "--part" in sys.argv else None
    pending = [f for f in sources(PENDING) if part is None or part_of(f[len(PENDING) + 1:]) in part.split(",")]
    if "--settle" in sys.argv:
        settle(cp, kcp, pending)
        pending = [f for f in sources(PENDING) if part is None or part_of(f[len(PENDING) + 1:]) in part.split(",")]
    files = sources(MAIN) + pending
    report(compile_set(files, cp, kcp, part or "all"), files)


if __name__ == "__main__":
    main()
