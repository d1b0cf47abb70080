#!/usr/bin/env python3
"""Compiles the whole tree, build/out-of-build.txt ignored, and prints the errors' counts by part.

kotlinc (the build's version) compiles every .kt file with the .java files as symbols; javac then
compiles every .java file against the build's own output (target/classes). The errors go to
target/report/errors.txt, each line prefixed with its part (../shared/parts.tsv). Exits 0.
Usage: python3 build/report.py [--no-build]   (run from the project's root; --no-build reuses
target/ as the last `mvn compile` left it)
"""
import collections, glob, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
OUT = os.path.join(T, "report")
KOTLIN = "2.1.21"
PARTS = os.path.join(ROOT, "..", "shared", "parts.tsv")


def mvn(*args, **kw):
    return subprocess.run(["mvn", "-B", "-q", *args], cwd=ROOT, capture_output=True, text=True, **kw)


def classpath(pom, out, scope="compile"):
    mvn("-f", pom, "dependency:build-classpath", f"-Dmdep.outputFile={out}", f"-Dmdep.includeScope={scope}")
    return open(out).read().strip()


def parts():
    rules = []
    for line in open(PARTS) if os.path.exists(PARTS) else []:
        if line.startswith("#") or not line.strip():
            continue
        part, prefixes = line.rstrip("\n").split("\t")
        for p in prefixes.split():
            rules.append((p, part))
    def part_of(f):
        best = ("", "other")
        for p, part in rules:
            if p.endswith("*.kt") or p.endswith("*.java"):
                d, ext = p.rsplit("*", 1)
                ok = f.startswith(d) and "/" not in f[len(d):] and f.endswith(ext)
            else:
                ok = f.startswith(p)
            if ok and len(p) > len(best[0]):
                best = (p, part)
        return best[1]
    return part_of


def main():
    os.makedirs(OUT, exist_ok=True)
    if "--no-build" not in sys.argv:
        r = mvn("compile")
        if r.returncode:
            print("note: the build itself fails; its output is in target/report/build.log")
        open(os.path.join(OUT, "build.log"), "w").write(r.stdout + r.stderr)
    cp = classpath("pom.xml", os.path.join(OUT, "classpath.txt"))
    cp = ":".join([os.path.join(T, "aar-classes"), cp])
    pom = os.path.join(OUT, "kotlinc-pom.xml")
    open(pom, "w").write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
        "<groupId>report</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>"
        "<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>"
        f"<version>{KOTLIN}</version></dependency></dependencies></project>")
    kotlinc = classpath(pom, os.path.join(OUT, "kotlinc-classpath.txt"), "runtime")
    src = os.path.join(ROOT, "src", "main", "java")
    rsrc = os.path.join(T, "r-src")
    errors = []
    k = subprocess.run(["java", "-Xmx6g", "-cp", kotlinc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-cp", cp, "-d", os.path.join(OUT, "kotlin-classes"), "-jvm-target", "17",
                        "-no-stdlib", "-no-reflect", "-nowarn", "-Xno-call-assertions", src, rsrc],
                       capture_output=True, text=True)
    open(os.path.join(OUT, "kotlinc.log"), "w").write(k.stdout + k.stderr)
    for line in (k.stdout + k.stderr).splitlines():
        m = re.match(r"^([^:\s]+\.(?:kt|java)):(\d+):\d+: error: (.*)$", line)
        if m:
            errors.append((os.path.join(ROOT, m.group(1)), m.group(2), m.group(3)))
    javas = sorted(glob.glob(os.path.join(src, "**", "*.java"), recursive=True))
    argfile = os.path.join(OUT, "javac-files.txt")
    open(argfile, "w").write("\n".join(javas + glob.glob(os.path.join(rsrc, "**", "*.java"), recursive=True)))
    j = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-encoding", "UTF-8",
                        "-d", os.path.join(OUT, "java-classes"), "-cp", os.path.join(T, "classes") + ":" + cp,
                        "@" + argfile], capture_output=True, text=True)
    open(os.path.join(OUT, "javac.log"), "w").write(j.stdout + j.stderr)
    for line in j.stderr.splitlines():
        m = re.match(r"^(/[^:]+\.java):(\d+): error: (.*)$", line)
        if m:
            errors.append((m.group(1), m.group(2), m.group(3)))
    part_of = parts()
    by_part = collections.Counter()
    files = collections.defaultdict(set)
    with open(os.path.join(OUT, "errors.txt"), "w") as f:
        for path, line, msg in errors:
            rel = os.path.relpath(path, src) if path.startswith(src) else os.path.relpath(path, ROOT)
            part = part_of(rel)
            by_part[part] += 1
            files[part].add(rel)
            f.write(f"{part}\t{rel}:{line}: {msg}\n")
    print(f"{'part':<16}{'errors':>8}{'files':>7}")
    for part in sorted(by_part, key=lambda p: -by_part[p]):
        print(f"{part:<16}{by_part[part]:>8}{len(files[part]):>7}")
    print(f"{'all':<16}{sum(by_part.values()):>8}{sum(len(v) for v in files.values()):>7}")
    print("errors by file: target/report/errors.txt")


if __name__ == "__main__":
    main()
