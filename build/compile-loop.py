#!/usr/bin/env python3
"""Finds which of the app's files compile now: compiles all of them, leaves out every file with an
error, and compiles again until the build passes. Prints each file's errors by round. Builds in the
same build dir then leave out the same files (its excluded.txt), until it is deleted.

  build/compile-loop.py [build dir] [--write]   (--write: puts the first commit's left-out files
                                                  into build/left-out.txt)
"""
import os, re, subprocess, sys

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = [a for a in sys.argv[1:] if not a.startswith('--')]
bdir = os.path.abspath(args[0] if args else os.path.join(root, 'target'))
os.makedirs(bdir, exist_ok=True)
excl_file = os.path.join(bdir, 'excluded.txt')
src = os.path.join(bdir, 'app-src') + '/'
err_re = re.compile(r'^\[ERROR\] (?:file://)?(/\S+?\.(?:kt|java))[:\[](.*)$')
open(excl_file, 'w').close()
excluded, rounds = set(), 0
while True:
    rounds += 1
    out = subprocess.run(['mvn', '-B', '-ntp', '-o', '-q', 'compile', '-Dbuild.dir=' + bdir],
                         cwd=root, capture_output=True, text=True).stdout
    bad = {}
    for line in out.splitlines():
        m = err_re.match(line)
        if m:
            bad.setdefault(m.group(1), []).append(m.group(2))
    if not bad:
        if 'BUILD FAILURE' in out or '[ERROR]' in out:
            print(out[-3000:]); sys.exit(1)
        break
    fixed = [f for f in bad if not f.startswith(src)]
    if fixed:
        for f in fixed:
            print('cannot leave out', f, *bad[f][:20], sep='\n  ')
        sys.exit(1)
    for f, errs in sorted(bad.items()):
        rel = f[len(src):]
        print(f'--- round {rounds}: {rel} ({len(errs)} errors)')
        for e in errs[:int(os.environ.get('SHOW', '6'))]:
            print('   ', e[:300])
        excluded.add(rel)
    with open(excl_file, 'w') as fh:
        fh.write('\n'.join(sorted(excluded)) + '\n')
print(f'build passes after {rounds} rounds; {len(excluded)} more files left out')
if '--write' in sys.argv:
    first = subprocess.run(['git', 'rev-list', '--max-parents=0', 'HEAD'], cwd=root, capture_output=True, text=True).stdout.split()[-1]
    tracked = set(subprocess.run(['git', 'ls-tree', '-r', '--name-only', first, 'src/main/java/'], cwd=root,
                                 capture_output=True, text=True).stdout.split())
    prev = [l.strip() for l in open(os.path.join(root, 'build/left-out.txt')) if l.strip() and not l.startswith('#')]
    now = sorted(f for f in excluded if 'src/main/java/' + f in tracked)
    if set(now) - set(prev):
        print('first-commit files that compiled before fail now:', *sorted(set(now) - set(prev)), sep='\n  ')
    new = sorted(f for f in excluded if 'src/main/java/' + f not in tracked)
    header = [l for l in open(os.path.join(root, 'build/left-out.txt')) if l.startswith('#')]
    with open(os.path.join(root, 'build/left-out.txt'), 'w') as fh:
        fh.write(''.join(header) + '\n'.join(now) + '\n')
    if new:
        print('files that are not the first commit\'s fail too:', *new, sep='\n  ')
