#!/usr/bin/env python3
"""Recomputes not-built.txt: the source files that don't compile yet with the rest.

Compiles everything (profile "all"), keeps the files without errors, then compiles that set again and again,
moving each file that still shows an error (its own, or one that comes from a file just left out) onto the
list, until the build passes. Run from the project's root: python3 build-tools/update-not-built.py
(--add-only: start from the list as it is, without the compile of everything, and only add to it)
"""
import os, re, subprocess, sys

ROOT = 'src/main/java/'
LIST = 'not-built.txt'
ERR = re.compile(r'^\[ERROR\] (?:e: )?(?:file://)?(/\S+?\.(?:kt|java))[:\[ ]')
SUPER = re.compile(r'^\[ERROR\]\s+class (\S+), unresolved supertypes')


def sources():
    out = subprocess.run(['git', 'ls-files', '--cached', '--others', '--exclude-standard', ROOT],
                         capture_output=True, text=True).stdout.split()
    return sorted(p for p in out if p.endswith(('.kt', '.java')) and os.path.isfile(p))


def declared(files):
    """fully qualified top-level class name -> file"""
    names = {}
    for f in files:
        text = open(f, encoding='utf-8').read()
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) + '.' if m else ''
        for c in re.findall(r'^(?:[\w ]*\s)?(?:class|interface|object|enum)\s+(\w+)', text, re.M):
            names[pkg + c] = f
    return names


def failing(log, names):
    bad = set()
    for line in log.splitlines():
        m = ERR.match(line)
        if m:
            path = m.group(1)
            i = path.find('/src-built/')
            if i >= 0:
                bad.add(ROOT + path[i + len('/src-built/'):])
            elif '/src/main/java/' in path:
                bad.add(ROOT + path.split('/src/main/java/', 1)[1])
            continue
        m = SUPER.match(line)
        if m:
            cls = m.group(1)
            while cls and cls not in names:
                cls = cls.rpartition('.')[0]
            if cls:
                bad.add(names[cls])
    return bad


def compile_with(left_out, profile=None):
    with open(LIST, 'w') as f:
        f.write(''.join(p + '\n' for p in sorted(left_out)))
    cmd = ['mvn', '-B', '-ntp', '-o', 'compile'] + (['-P' + profile] if profile else [])
    r = subprocess.run(cmd, capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def main():
    files = sources()
    names = declared(files)
    if '--add-only' in sys.argv:
        left_out = {p.strip() for p in open(LIST) if p.strip()} & set(files)
    else:
        code, log = compile_with(set(), 'all')
        left_out = failing(log, names) if code else set()
    print(f'all files: {len(files)}; with errors of their own: {len(left_out)}', flush=True)
    while True:
        code, log = compile_with(left_out)
        if code == 0:
            break
        bad = failing(log, names) - left_out
        if not bad:
            sys.stdout.write(log[-4000:])
            sys.exit('the build fails, but not in a source file that can be left out')
        left_out |= bad
        print(f'left out {len(bad)} more, {len(left_out)} in all', flush=True)
    print(f'{len(files) - len(left_out)} of {len(files)} source files build; {len(left_out)} on {LIST}')


if __name__ == '__main__':
    main()
