#!/usr/bin/env python3
"""Compiles the whole tree, build/out-of-build.txt ignored, and prints the errors' counts by part.

kotlinc (the build's version) compiles every .kt file with the .java files as symbols; javac then
compiles every .java file against the build's own output (target/classes). The errors go to
target/report/errors.txt, each line headed by its part (../shared/parts.tsv). Exits 0.

With --settle it then rewrites build/out-of-build.txt: every file with an error in the whole
tree, and every file that fails once those are left out, again and again until the rest compiles.

Usage: python3 build/report.py [--no-build] [--settle]   (--no-build reuses target/ as the last
`mvn compile` left it)
"""
import collections, glob, os, re, shutil, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
OUT = os.path.join(T, "report")
SRC = os.path.join(ROOT, "src", "main", "java")
STUBS = os.path.join(ROOT, "stubs", "java")


def path_of(f):
    """A file's path: names under src/main/java, or stubs/java/... for the stand-ins."""
    return os.path.join(ROOT, f) if f.startswith("stubs/") else os.path.join(SRC, f)


def name_of(path):
    path = os.path.abspath(path)
    return os.path.relpath(path, ROOT) if path.startswith(STUBS + os.sep) else os.path.relpath(path, SRC)
LIST = os.path.join(ROOT, "build", "out-of-build.txt")
PARTS = os.path.join(ROOT, "..", "shared", "parts.tsv")
KOTLIN = "2.1.21"


def mvn(*args):
    return subprocess.run(["mvn", "-B", "-q", *args], cwd=ROOT, capture_output=True, text=True)


def classpath(pom, out, scope="compile"):
    mvn("-f", pom, "dependency:build-classpath", f"-Dmdep.outputFile={out}", f"-Dmdep.includeScope={scope}")
    return open(out).read().strip()


def part_of_file():
    rules = []
    for line in open(PARTS) if os.path.exists(PARTS) else []:
        if line.startswith("#") or not line.strip():
            continue
        part, prefixes = line.rstrip("\n").split("\t")
        rules += [(p, part) for p in prefixes.split()]

    def part_of(f):
        best = ("", "other")
        for p, part in rules:
            if "*" in p:
                d, ext = p.rsplit("*", 1)
                ok = f.startswith(d) and "/" not in f[len(d):] and f.endswith(ext)
            else:
                ok = f.startswith(p)
            if ok and len(p) > len(best[0]):
                best = (p, part)
        return best[1]
    return part_of


class Compiler:
    def __init__(self):
        os.makedirs(OUT, exist_ok=True)
        self.cp = os.path.join(T, "aar-classes") + ":" + classpath("pom.xml", os.path.join(OUT, "classpath.txt"))
        pom = os.path.join(OUT, "kotlinc-pom.xml")
        open(pom, "w").write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            "<groupId>report</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>"
            "<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>"
            f"<version>{KOTLIN}</version></dependency></dependencies></project>")
        self.kotlinc = classpath(pom, os.path.join(OUT, "kotlinc-classpath.txt"), "runtime")
        self.r = glob.glob(os.path.join(T, "r-src", "**", "*.java"), recursive=True)

    def run(self, files, java_against):
        """Compiles the files (paths under src/main/java); returns [(file, line, message)]."""
        kout = os.path.join(OUT, "kotlin-classes")
        shutil.rmtree(kout, ignore_errors=True)
        args = os.path.join(OUT, "kotlinc-files.txt")
        open(args, "w").write("\n".join([path_of(f) for f in files] + self.r))
        k = subprocess.run(["java", "-Xmx6g", "-cp", self.kotlinc, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                            "-cp", self.cp, "-d", kout, "-jvm-target", "17", "-no-stdlib", "-no-reflect",
                            "-nowarn", "-Xnullability-annotations=@android.annotation:warn", "@" + args], capture_output=True, text=True, cwd=ROOT)
        open(os.path.join(OUT, "kotlinc.log"), "w").write(k.stdout + k.stderr)
        errors = []
        for line in (k.stdout + k.stderr).splitlines():
            m = re.match(r"^([^:\s]+\.(?:kt|java)):(\d+):\d+: error: (.*)$", line)
            if m:
                errors.append((name_of(os.path.join(ROOT, m.group(1))), m.group(2), m.group(3)))
        if errors and java_against is None:
            return errors
        javas = [path_of(f) for f in files if f.endswith(".java")] + self.r
        open(args, "w").write("\n".join(javas))
        jout = os.path.join(OUT, "java-classes")
        shutil.rmtree(jout, ignore_errors=True)
        j = subprocess.run(["javac", "-nowarn", "-Xmaxerrs", "100000", "-proc:none", "-encoding", "UTF-8",
                            "-d", jout, "-cp", (java_against or kout) + ":" + self.cp, "@" + args],
                           capture_output=True, text=True)
        open(os.path.join(OUT, "javac.log"), "w").write(j.stdout + j.stderr)
        for line in j.stderr.splitlines():
            m = re.match(r"^(/[^:]+\.java):(\d+): error: (.*)$", line)
            if m:
                errors.append((name_of(m.group(1)), m.group(2), m.group(3)))
        if not errors and (k.returncode or j.returncode):
            errors.append(("?", "0", "the compilers failed without naming a file: see target/report/*.log"))
        return errors


def settle(compiler, files, errors):
    head = [l for l in open(LIST) if l.startswith("#")]
    # While any Kotlin fails, javac can't see the Kotlin that is out, so the whole tree's Java
    # errors are partly masked: Java files are judged in the rounds, once the Kotlin compiles.
    out = {f for f, _, _ in errors if not f.endswith(".java")}
    log = open(os.path.join(OUT, "settle-errors.txt"), "w")
    while True:
        errs = compiler.run([f for f in files if f not in out], None)
        log.write("".join(f"{f}:{l}: {m}\n" for f, l, m in errs))
        bad = {f for f, _, _ in errs} - out
        print(f"settle: {len(files) - len(out)} files in, {len(bad)} more fail")
        if not bad:
            break
        out |= bad
    open(LIST, "w").write("".join(head) + "".join(f + "\n" for f in sorted(out & set(files))))
    print(f"settle: {len(out & set(files))} files out of the build")


def main():
    os.makedirs(OUT, exist_ok=True)
    if "--no-build" not in sys.argv:
        r = mvn("compile")
        open(os.path.join(OUT, "build.log"), "w").write(r.stdout + r.stderr)
        if r.returncode:
            print("note: the build itself fails: see target/report/build.log")
    compiler = Compiler()
    files = sorted(name_of(p) for p in glob.glob(os.path.join(SRC, "**", "*.*"), recursive=True)
                   + glob.glob(os.path.join(STUBS, "**", "*.*"), recursive=True)
                   if p.endswith((".kt", ".java")))
    errors = compiler.run(files, os.path.join(T, "classes"))
    part_of = part_of_file()
    by_part, by_file = collections.Counter(), collections.defaultdict(set)
    with open(os.path.join(OUT, "errors.txt"), "w") as f:
        for path, line, msg in errors:
            part = part_of(path)
            by_part[part] += 1
            by_file[part].add(path)
            f.write(f"{part}\t{path}:{line}: {msg}\n")
    print(f"{'part':<16}{'errors':>8}{'files':>7}")
    for part in sorted(by_part, key=lambda p: -by_part[p]):
        print(f"{part:<16}{by_part[part]:>8}{len(by_file[part]):>7}")
    print(f"{'all':<16}{sum(by_part.values()):>8}{sum(len(v) for v in by_file.values()):>7}")
    print("errors by file: target/report/errors.txt")
    if "--settle" in sys.argv:
        settle(compiler, files, errors)


if __name__ == "__main__":
    main()
